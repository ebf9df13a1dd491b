/*
 * Logs a debug line for a failed batch upload of stored custom events, with the error's message,
 * only when DebugFlags.enabled.
 */
package app.report

import android.util.Log
import app.install.DebugFlags
import common.util.AppUtils
import app.util.CommonHelpers

object CustomBatchFailure : (Exception?) -> Unit {
    override fun invoke(error: Exception?) {
        if (DebugFlags.enabled) {
            Log.d(AppUtils.tagOf(CustomStoreHolder), CommonHelpers.newBuilderFrom("本地批量自定义事件数据上报失败:").append(error?.message).toString())
        }
    }
}
