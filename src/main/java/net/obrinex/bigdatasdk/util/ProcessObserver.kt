/*
 * Follows the lifecycle of the whole app process through ProcessLifecycleOwner. It calls the
 * foreground callback on ON_START and the background callback on ON_STOP, with a debug log after
 * each. register stores both callbacks and then adds the observer, so the callbacks are set before
 * any event arrives.
 */
package net.obrinex.bigdatasdk.util

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.install.DebugFlags
import common.util.AppUtils

class ProcessObserver {
    var onForegroundCallback: (() -> Unit)? = null
    var onBackgroundCallback: (() -> Unit)? = null

    /**
     * Lazy, so ProcessLifecycleOwner is not touched until register first runs.
     */
    internal val lifecycle: Lifecycle by lazy {
        ProcessLifecycleOwner.get().lifecycle
    }

    internal val lifecycleObserver = object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onForeground() {
            // A callback that was never set is skipped; the callback runs before the log line.
            onForegroundCallback?.invoke()
            val tag = AppUtils.tagOf(this@ProcessObserver)
            if (DebugFlags.enabled) {
                Log.d(tag, "进程切换到前台")
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onBackground() {
            onBackgroundCallback?.invoke()
            val tag = AppUtils.tagOf(this@ProcessObserver)
            if (DebugFlags.enabled) {
                Log.d(tag, "进程切换到后台")
            }
        }
    }

    fun register(onForegroundCallback: () -> Unit, onBackgroundCallback: () -> Unit) {
        this.onForegroundCallback = onForegroundCallback
        this.onBackgroundCallback = onBackgroundCallback
        // Lifecycle replays the current state to a new observer, so an already started process
        // gets onForeground at once; a second register replaces the callbacks, and the repeated
        // addObserver is ignored.
        lifecycle.addObserver(lifecycleObserver)
    }
}
