package app.device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * The device id the report SDK sends: Android's ANDROID_ID, or a random UUID without dashes where
 * there is none. It is kept in preferences, so it stays the same for this install.
 */
object DeviceIdGenerator {

    private var deviceId: String? = null

    @SuppressLint("HardwareIds")
    fun generate(context: Context): String {
        val prefs = context.getSharedPreferences("big_data_device_id", Context.MODE_PRIVATE)
        val saved = prefs.getString("device_id", "")
        if (!saved.isNullOrEmpty()) {
            return saved
        }
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val id = if (androidId.isNullOrEmpty()) UUID.randomUUID().toString().replace("-", "") else androidId
        prefs.edit().putString("device_id", id).apply()
        return id
    }

    /** The same id as [generate], read once and then kept in memory. */
    fun getDeviceId(context: Context): String = deviceId ?: generate(context).also { deviceId = it }
}
