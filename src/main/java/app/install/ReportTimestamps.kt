/*
 * Shared last start time in epoch milliseconds; it is zero until LastStartTimeUpdater runs.
 */
package app.install

object ReportTimestamps {
    var lastStartTime: Long = 0L
}
