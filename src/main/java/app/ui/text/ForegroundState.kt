/*
 * Holds a process-wide foreground flag, initially true, which setForeground updates and logs.
 */
package app.ui.text

import android.util.Log

object ForegroundState {
    @JvmField
    var isForeground = true

    @JvmStatic
    fun setForeground(foreground: Boolean) {
        this.isForeground = foreground
        Log.d("observeProcessLifecycle", "isForeground: $foreground")
    }
}
