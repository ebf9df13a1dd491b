/*
 * Holds a shared PBCommonInfo, which starts as an empty built message, and makes report ids as
 * current epoch milliseconds followed by the device id.
 */
package app.report

import android.content.Context
import app.device.DeviceIdGenerator
import net.obrinex.bigdatasdk.proto.ProbeSdk

object CommonInfoHolder {
    var commonInfo: ProbeSdk.PBCommonInfo = ProbeSdk.PBCommonInfo.newBuilder().build()

    fun createReportId(context: Context): String {
        val deviceId = DeviceIdGenerator.getDeviceId(context)
        return System.currentTimeMillis().toString() + deviceId
    }
}
