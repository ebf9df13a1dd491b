/*
 * Success callback for heartbeat uploads; it only logs, in debug mode, and keeps nothing.
 */
package app.report

import android.util.Log
import app.install.DebugFlags
import common.util.AppUtils
import okhttp3.Response as HttpResponse

/**
 * 上报成功
 * */
object HeartbeatSuccess : (HttpResponse) -> Unit {
    override fun invoke(response: HttpResponse) {
        if (DebugFlags.enabled) Log.d(AppUtils.tagOf(HeartbeatManager), "心跳上报成功")
    }
}
