/*
 * Adapts Application.ActivityLifecycleCallbacks to optional lambdas: each platform callback
 * forwards its arguments to the matching property, and a null property makes that event a no-op.
 * The properties are var, so a handler can be replaced after the object is registered.
 */
package app.listeners

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityCallbacks(
    var onCreated: ((Activity, Bundle?) -> Unit)? = null,
    var onStarted: ((Activity) -> Unit)? = null,
    var onResumed: ((Activity) -> Unit)? = null,
    var onSaveInstanceState: ((Activity, Bundle?) -> Unit)? = null,
    var onPaused: ((Activity) -> Unit)? = null,
    var onStopped: ((Activity) -> Unit)? = null,
    var onDestroyed: ((Activity) -> Unit)? = null
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onCreated?.invoke(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        onStarted?.invoke(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        onResumed?.invoke(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        onPaused?.invoke(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        onStopped?.invoke(activity)
    }

    /**
     * The non-null outState reaches a lambda typed Bundle?, so handlers need not assume it is
     * non-null.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        onSaveInstanceState?.invoke(activity, outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        onDestroyed?.invoke(activity)
    }

}
