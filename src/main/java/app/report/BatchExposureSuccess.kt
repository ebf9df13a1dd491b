/*
 * Success callback for one batch exposure upload, holding the exact records it sent so they can be
 * dropped from the shared store afterwards.
 */
package app.report

import android.util.Log
import app.install.DebugFlags
import bigdata.model.BigData
import common.util.AppUtils
import okhttp3.Response as HttpResponse

class BatchExposureSuccess(private val records: List<BigData>) : (HttpResponse) -> Unit {
    override fun invoke(response: HttpResponse) {
        // The safe call skips removal when reportStore was never assigned.
        ExposureState.reportStore?.removeAll(records)
        if (DebugFlags.enabled) Log.d(AppUtils.tagOf(ExposureState), "本地批量曝光数据上报成功")
    }
}
