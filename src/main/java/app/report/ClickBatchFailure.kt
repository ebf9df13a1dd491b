/*
 * Logs a debug line for a failed batch upload of stored click data, with the error's message, only
 * when DebugFlags.enabled.
 */
package app.report

import android.util.Log
import app.install.DebugFlags
import common.util.AppUtils
import app.util.CommonHelpers

object ClickBatchFailure : (Exception?) -> Unit {
    override fun invoke(error: Exception?) {
        if (DebugFlags.enabled) {
            Log.d(AppUtils.tagOf(ClickStoreHolder), CommonHelpers.newBuilderFrom("本地批量点击数据上报失败:").append(error?.message).toString())
        }
    }
}
