/*
 * Success callback for one exposure upload, holding the event it sent so it can be removed from
 * the shared store.
 */
package app.report

import android.util.Log
import app.install.DebugFlags
import bigdata.model.BigData
import common.util.AppUtils
import okhttp3.Response as HttpResponse

/**
 * 上报成功 移除
 * */
class ExposureUploadSuccess(private val event: BigData) : (HttpResponse) -> Unit {
    override fun invoke(response: HttpResponse) {
        // The safe call skips removal when reportStore was never assigned.
        ExposureState.reportStore?.remove(event)
        if (DebugFlags.enabled) Log.d(AppUtils.tagOf(ExposureState),"曝光数据上报成功")
    }
}
