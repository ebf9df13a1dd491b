/*
 * Returns the cached second device id from the common info, falling back to
 * DeviceIdProvider.getDeviceId when it is null or empty, without storing the result.
 */
package app.report.init

import android.content.Context
import app.report.CommonInfoHolder
import app.device.DeviceIdProvider

class DeviceIdV2Loader(private val context: Context): () -> String? {
    override fun invoke(): String? {
        val deviceId = CommonInfoHolder.commonInfo.deviceIdV2
        return if (deviceId.isNullOrEmpty()) {
            DeviceIdProvider.getDeviceId(context)
        } else {
            deviceId
        }
    }

}
