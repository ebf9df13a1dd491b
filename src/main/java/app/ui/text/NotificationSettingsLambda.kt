/*
 * Opens the system notification settings screen for this app, packaged as a callable no-argument
 * function that chooses its extras by API level.
 */
package app.ui.text

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

class NotificationSettingsLambda(val context: Context) : Function0<Unit> {
    override fun invoke() {
        //通知打开设置界面
        val intent = Intent()
        // From Android O the documented package extra is used. Older releases get the package name
        // and uid under literal keys instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra("app_package", context.packageName)
                .putExtra("app_uid", context.applicationInfo.uid)
        }
        // NEW_TASK lets a non-activity context, such as the application, start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
