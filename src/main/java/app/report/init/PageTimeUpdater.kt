/*
 * Sets how long a tracked page took to get its data: the time from the page's in-time to the given
 * timestamp.
 */
package app.report.init

import app.report.ReportState

class PageTimeUpdater(private val pageId: String?, private val timestamp: Long): () -> Unit {
    override fun invoke() {
        pageId ?: return
        val info = ReportState.pageSequences[pageId] ?: return
        // Example: inTime 1000, timestamp 1800, outTime 0 gives 800; a page that already has an
        // out-time, or an earlier timestamp, gives 0.
        val duration = if (info.outTime == 0L && timestamp > info.inTime) {
            timestamp - info.inTime
        } else 0L
        ReportState.pageSequences[pageId] = info.toBuilder()
            .setGetDataTime(duration)
            .build()
    }

}
