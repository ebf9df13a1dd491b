/*
 * Stamps ReportTimestamps.lastStartTime with now, which StartupReportTask measures its interval
 * from.
 */
package app.install

object LastStartTimeUpdater : () -> Unit {
    override fun invoke() {
        ReportTimestamps.lastStartTime = System.currentTimeMillis()
    }
}
