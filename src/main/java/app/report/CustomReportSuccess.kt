/*
 * On a response, deletes the one given record from the custom event store when one is set, then
 * logs if DebugFlags.enabled.
 */
package app.report

import android.util.Log
import bigdata.model.BigData
import app.install.DebugFlags
import common.util.AppUtils
import okhttp3.Response

class CustomReportSuccess(private val record: BigData) : (Response) -> Unit {
    override fun invoke(response: Response) {
        CustomStoreHolder.customStore?.remove(record)
        if (DebugFlags.enabled) {
            Log.d(AppUtils.tagOf(CustomStoreHolder), "自定义数据上报成功")
        }
    }
}
