/*
 * On a response, deletes every given record from the error store when one is set, then logs
 * success if DebugFlags.enabled.
 */
package app.report

import android.util.Log
import bigdata.model.BigData
import app.install.DebugFlags
import common.util.AppUtils
import okhttp3.Response

class ErrorBatchSuccess(private val records: List<BigData>) : (Response) -> Unit {
    override fun invoke(response: Response) {
        ErrorStoreHolder.errorStore?.removeAll(records)
        if (DebugFlags.enabled) {
            Log.d(AppUtils.tagOf(ErrorStoreHolder), "本地批量错误数据上报成功")
        }
    }
}
