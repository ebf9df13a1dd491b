/*
 * On a response, deletes every given record from ReportState.pageStore when it is set, then logs
 * if DebugFlags.enabled.
 */
package app.report

import android.util.Log
import bigdata.model.BigData
import app.install.DebugFlags
import common.util.AppUtils
import okhttp3.Response

class PageBatchSuccess(private val records: List<BigData>) : (Response) -> Unit {
    override fun invoke(response: Response) {
        ReportState.pageStore?.removeAll(records)
        if (DebugFlags.enabled) {
            Log.d(AppUtils.tagOf(ReportState), "本地批量页面数据上报成功")
        }
    }
}
