/*
 * Logs a debug line for a failed single custom event upload, with the error's message appended,
 * only when DebugFlags.enabled.
 */
package app.report

import android.util.Log
import app.install.DebugFlags
import common.util.AppUtils
import app.util.CommonHelpers

object CustomReportFailure : (Exception?) -> Unit {
    override fun invoke(error: Exception?) {
        if (DebugFlags.enabled) {
            Log.d(AppUtils.tagOf(CustomStoreHolder), CommonHelpers.newBuilderFrom("自定义数据上报失败:").append(error?.message).toString())
        }
    }
}
