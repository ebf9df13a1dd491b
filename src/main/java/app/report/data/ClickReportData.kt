/*
 * Describes one click event for reporting: page, event and target identifiers plus an extra string
 * map.
 */
package app.report.data

data class ClickReportData(
    var pageId: String?,
    val eventId: String?,
    val eventType: String?,
    val targetId: String? = null,
    val targetName: String? = null,
    val targetType: String? = null,
    val extDataMap: MutableMap<String, String>? = mutableMapOf()
)
