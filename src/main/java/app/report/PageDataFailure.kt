/*
 * Failure callback for page data uploads; logs the exception message, "null" when absent, only
 * when debug logging is on.
 */
package app.report

import android.util.Log
import app.install.DebugFlags
import common.util.AppUtils

/**
 * 上报失败
 * */
object PageDataFailure : (Exception?) -> Unit {
    override fun invoke(exception: Exception?) {
        val msg = "页面数据上报失败:${exception?.message}"
        if (DebugFlags.enabled) Log.d(AppUtils.tagOf(ReportState),msg)
    }
}
