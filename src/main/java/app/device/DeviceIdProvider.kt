/*
 * Returns a device id, checking this app's preferences first, then each listed package's content
 * provider, and finally generating a random one. An id found outside preferences is saved there,
 * so later calls return it directly. An empty string counts as missing at every step.
 */
package app.device

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import java.util.UUID

object DeviceIdProvider {

    /**
     * Queried in array order, and the first non-empty value stops the search, so this order sets
     * priority.
     */
    val CANDIDATE_PACKAGES = arrayOf(
        "com.kys.bazirim",
        "com.kys.gilos",
        "com.kys.koznak",
        "com.kys.inlive",
        "com.kys.kixmix",
        "com.kys.extension_app1",
        "com.kys.extension_app2",
        "com.kys.extension_app3",
        "com.kys.extension_app4",
        "com.kys.extension_app5",
        "com.kys.extension_app6"
    )

    fun getDeviceId(context: Context): String? {
        var deviceId = context.getSharedPreferences("device_id_sp_file", Context.MODE_PRIVATE)
            .getString("device_id_key", "")
        // A stored non-empty id is returned as is, with no provider queries.
        if (deviceId == null || deviceId.isEmpty()) {
            // Reuse an id already published by one of the candidate apps' providers.
            for (pkg in CANDIDATE_PACKAGES) {
                val uri = Uri.parse("content://$pkg/")
                // Query returns null when the provider is absent, and a refused query is treated
                // as null, so missing or inaccessible apps are skipped.
                val cursor: Cursor? = try {
                    context.contentResolver.query(uri, null, null, null, null)
                } catch (e: SecurityException) {
                    null
                }
                // Only the first column of the first row is read. A null or empty value leaves the
                // loop running, so the next package is tried.
                if (cursor != null && cursor.moveToFirst()) {
                    deviceId = cursor.getString(0)
                    if (!TextUtils.isEmpty(deviceId)) {
                        // The cursor is closed here because the break skips the close below the
                        // if.
                        cursor.close()
                        break
                    }
                }
                cursor?.close()
            }
            if (deviceId == null || deviceId.isEmpty()) {
                // A 36-character UUID with four dashes becomes a 32-character hex string.
                deviceId = UUID.randomUUID().toString().replace("-", "")
                context.getSharedPreferences("device_id_sp_file", Context.MODE_PRIVATE)
                    .edit()
                    .putString("device_id_key", deviceId)
                    .apply()
                return deviceId
            }
            // Saving the id taken from a provider means the next call finds it locally and queries
            // no provider.
            context.getSharedPreferences("device_id_sp_file", Context.MODE_PRIVATE)
                .edit()
                .putString("device_id_key", deviceId)
                .apply()
            return deviceId
        }
        return deviceId
    }
}
