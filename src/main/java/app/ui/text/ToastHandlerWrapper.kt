/*
 * Wraps a toast's internal handler. dispatchMessage runs the normal Handler dispatch inside a try
 * that drops BadTokenException, and handleMessage forwards each message to the original handler,
 * which is read by reflection.
 */
package app.ui.text

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.WindowManager

/**
 * Takes the place of the handler inside a toast's TN object (API 24 and 25): messages go on to
 * TN's own handler, and the BadTokenException those versions throw when a toast outlives its
 * window token is swallowed instead of crashing the app.
 */
class ToastHandlerWrapper(tn: Any) : Handler(Looper.myLooper() ?: Looper.getMainLooper()) {

    // Read before ToastUtils puts this wrapper in TN's place.
    private val impl: Handler? = try {
        // Reflection reads the private mHandler field. A missing field, a failed access or a value
        // that is not a Handler all leave impl null.
        tn.javaClass.getDeclaredField("mHandler").apply { isAccessible = true }[tn] as? Handler
    } catch (e: Exception) {
        null
    }

    override fun dispatchMessage(msg: Message) {
        try {
            super.dispatchMessage(msg)
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    override fun handleMessage(msg: Message) {
        // When impl is null, the message is consumed and nothing else happens.
        impl?.handleMessage(msg)
    }
}
