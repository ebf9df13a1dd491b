/*
 * On a response, deletes every given record from the custom event store when one is set, then logs
 * if DebugFlags.enabled.
 */
package app.report

import android.util.Log
import bigdata.model.BigData
import app.install.DebugFlags
import common.util.AppUtils
import okhttp3.Response

class CustomBatchSuccess(private val records: List<BigData>) : (Response) -> Unit {
    override fun invoke(response: Response) {
        CustomStoreHolder.customStore?.removeAll(records)
        if (DebugFlags.enabled) {
            Log.d(AppUtils.tagOf(CustomStoreHolder), "本地批量自定义事件数据上报成功")
        }
    }
}
