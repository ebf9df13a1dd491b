/*
 * Turns a list of installed-app records into a JSON array string, one object with five keys per
 * record. An empty list gives "[]".
 */
package app.install

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AppInfoJsonEncoder {

    /**
     * Every field is nullable text, including both times.
     */
    data class InstalledAppInfo(
        val firstInstallTime: String?,
        val versionName: String?,
        val lastUpdateTime: String?,
        val appPackageName: String?,
        val appName: String?,
    )

    @Throws(JSONException::class)
    fun toJson(list: List<InstalledAppInfo>): String {
        val array = JSONArray()
        for (info in list) {
            val item = JSONObject()
            // Putting a null value leaves that key out of the object.
            item.put("firstInstallTime", info.firstInstallTime)
            item.put("versionName", info.versionName)
            item.put("lastUpdateTime", info.lastUpdateTime)
            // The JSON key is packageName, not the field's name.
            item.put("packageName", info.appPackageName)
            item.put("appName", info.appName)
            array.put(item)
        }
        return array.toString()
    }
}
