/*
 * One exposure record: the page, event and target it concerns, mutable time and count totals, and
 * extra key-value data, all defaulted.
 */
package app.report

data class ExposureData(
    val pageId: String? = "",
    val eventId: String? = "",
    val targetId: String? = "",
    val targetName: String? = "",
    val targetType: String? = "",
    var exposureTime: Long = 0,
    var exposureCount: Long = 0,
    val extDataMap: MutableMap<String, String>? = LinkedHashMap(),
    var startTime: Long = 0,
    var endTime: Long = 0,
)
