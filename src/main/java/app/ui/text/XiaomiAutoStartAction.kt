/*
 * A callable action that opens the MIUI auto-start management screen, and does nothing on devices
 * whose brand is not Xiaomi.
 */
package app.ui.text

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Locale

class XiaomiAutoStartAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        val xiaomi = "xiaomi"
        // Lowercasing with Locale.ROOT makes the match ignore case, so "Xiaomi" matches; a null
        // brand compares false.
        val log = xiaomi == Build.BRAND?.lowercase(Locale.ROOT)
        if (!log) {
            return
        }
        @Suppress("SpellCheckingInspection") try {
            val intent = Intent()
            @Suppress("SpellCheckingInspection") val comp = ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"
            )
            intent.component = comp
            // NEW_TASK lets the activity start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // If the screen is missing or cannot start, the error is logged and the action ends
            // quietly.
            AppLogger.logger.e("MorganL", e.message.toString())
        }
    }
}
