package app.play.pager.action

import android.util.Log
import n.c.a.a.a.c
import n.c.a.a.c.a

/**
 * Callback a is treated as the guide being removed and runs the callback; b only logs.
 */
class GuideRemovedListener(private val callback: () -> Unit) : a {
    override fun a(event: c?) {
        Log.d("NewbieGuide", "onRemoved")
        callback()
    }

    override fun b(event: c?) {
        Log.d("NewbieGuide", "onShowed")
    }
}
