package app.report

import android.util.Log
import app.install.DebugFlags
import common.util.AppUtils
import net.jalvovia.HttpResponse

/**
 * Removes exactly the records sent in this batch; records added to the store meanwhile remain.
 */
class BatchExposureSuccess(private val records: List<ExposureData>) : (HttpResponse) -> Unit {
    override fun invoke(response: HttpResponse) {
        ExposureState.reportStore?.removeAll(records)
        if (DebugFlags.enabled) Log.d(AppUtils.getTag(ExposureState), "本地批量曝光数据上报成功")
    }
}
