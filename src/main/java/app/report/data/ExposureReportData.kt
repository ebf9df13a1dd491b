/*
 * Describes one exposure event for reporting; every field defaults to an empty string or empty
 * map.
 */
package app.report.data

data class ExposureReportData(
    val pageId: String? = "",
    val eventId: String? = "",
    val targetId: String? = "",
    val targetName: String? = "",
    val targetType: String? = "",
    val expDataMap: MutableMap<String, String>? = mutableMapOf()
)
