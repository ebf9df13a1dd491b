/*
 * Returns the device id cached in the shared common info, and calls DeviceIdGenerator.generate
 * only when that id is null or empty; the generated value is not written back here.
 */
package app.report.init

import android.content.Context
import app.report.CommonInfoHolder
import app.device.DeviceIdGenerator

class DeviceIdLoader(private val context: Context): () -> String? {
    override fun invoke(): String? {
        val deviceId = CommonInfoHolder.commonInfo.deviceId
        return if (deviceId.isNullOrEmpty()) {
            DeviceIdGenerator.generate(context)
        } else {
            deviceId
        }
    }

}
