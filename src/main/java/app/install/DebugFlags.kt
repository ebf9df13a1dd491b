/*
 * A global switch, off by default, that StartupReportTask reads to decide whether to log.
 */
package app.install

object DebugFlags {
    var enabled: Boolean = false
}
