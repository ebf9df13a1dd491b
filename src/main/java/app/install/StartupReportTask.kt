/*
 * Sends a custom launch event once enough time has passed since the last recorded start. It first
 * replaces the shared common info with a copy holding a fresh report id, then posts the reporter
 * to a background handler that is created on first need. It reads ReportTimestamps but never
 * updates it.
 */
package app.install

import android.content.Context
import android.os.Handler
import android.util.Log
import common.util.AppUtils
import app.report.CommonInfoHolder
import app.report.init.CustomEventReporter
import app.report.init.SafeRunnable
import app.report.init.SafeRunner
import app.util.CommonHelpers
import bigdata.config.item.LaunchEventConfig

class StartupReportTask(private val info: LaunchEventConfig, private val context: Context) : (() -> Unit) {
    override fun invoke() {
        // With a 30000 ms interval, a start 20000 ms ago skips the report and one 31000 ms ago
        // sends it. A zero start time always passes.
        if (System.currentTimeMillis() - ReportTimestamps.lastStartTime <= info.backgroundInterval) {
            return
        }
        val tag = AppUtils.tagOf(ReportTimestamps)
        if (DebugFlags.enabled) {
            Log.d(tag, "自定义启动事件上报")
        }
        CommonInfoHolder.commonInfo = CommonInfoHolder.commonInfo.toBuilder().setRandomId(CommonInfoHolder.createReportId(context)).build()
        val reporter = CustomEventReporter(info.eventType, info.extDataMap)
        // The shared handler is created once and reused by later runs.
        if (SafeRunner.workThreadHandler == null) {
            val thread = CommonHelpers.startHandlerThread("big_data_work_thread")
            SafeRunner.workThreadHandler = Handler(thread.looper)
        }
        SafeRunner.workThreadHandler!!.post(SafeRunnable(reporter))
    }
}
