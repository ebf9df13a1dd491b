/*
 * Runs after a delay to end a ToastDialog: only while its activity still exists and is not
 * finishing does it dismiss the dialog and unregister the given callbacks.
 */
package app.dialog

import android.app.Application

class DismissRunnable(
    private val toast: ToastDialog,
    private val lifecycleCallbacks: Application.ActivityLifecycleCallbacks
) : Runnable {
    override fun run() {
        /* check activity is still running then dismiss*/
        if (toast.curActivity.get()?.isFinishing == false) {
            toast.dismissDialog()
            if (toast.curActivity.get() != null)
                toast.curActivity.get()?.application
                    ?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        }
    }
}
