/*
 * Failure callback for batch exposure uploads that logs the exception message, which reads "null"
 * for a null exception, only in debug mode.
 */
package app.report

import android.util.Log
import app.install.DebugFlags
import common.util.AppUtils

/**
 * 失败回调
 **/
object BatchExposureFailure : (Exception?) -> Unit {
    override fun invoke(exception: Exception?) {
        val msg = "本地批量曝光数据上报失败:${exception?.message}"
        if (DebugFlags.enabled) Log.d(AppUtils.tagOf(ExposureState), msg)
    }
}
