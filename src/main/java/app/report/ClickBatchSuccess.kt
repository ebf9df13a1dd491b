/*
 * On a response, deletes every given record from the click store when one is set, then logs
 * success if DebugFlags.enabled.
 */
package app.report

import android.util.Log
import bigdata.model.BigData
import app.install.DebugFlags
import common.util.AppUtils
import okhttp3.Response

class ClickBatchSuccess(private val records: List<BigData>) : (Response) -> Unit {
    override fun invoke(response: Response) {
        ClickStoreHolder.clickStore?.removeAll(records)
        if (DebugFlags.enabled) {
            Log.d(AppUtils.tagOf(ClickStoreHolder), "本地批量点击数据上报成功")
        }
    }
}
