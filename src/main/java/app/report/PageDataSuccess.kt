/*
 * Success callback for one page data upload, holding the event it sent so it can be removed from
 * the page store.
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
class PageDataSuccess(private val event: BigData) : (HttpResponse) -> Unit {
    override fun invoke(response: HttpResponse) {
        // The safe call skips removal when pageStore is null.
        ReportState.pageStore?.remove(event)
        if (DebugFlags.enabled) Log.d(AppUtils.tagOf(ReportState),"页面数据上报成功")
    }
}
