/*
 * Pairs page details with an extra string map for page-level reporting, and both fields have
 * defaults.
 */
package app.report.data

import app.track.PageInfo

data class PageReportData(
    val pageInfo: PageInfo = PageInfo(null, "", "", ""),
    val extDataMap: MutableMap<String, String>? = mutableMapOf()
)
