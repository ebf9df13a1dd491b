package app.play.pager.action

import android.util.Log
import com.app.hubert.guide.core.Controller as c
import com.app.hubert.guide.listener.OnGuideChangedListener as a

/**
 * Runs the callback when the guide is removed; its showing is only logged.
 */
class GuideRemovedListener(private val callback: () -> Unit) : a {
    override fun onRemoved(event: c?) {
        Log.d("NewbieGuide", "onRemoved")
        callback()
    }

    override fun onShowed(event: c?) {
        Log.d("NewbieGuide", "onShowed")
    }
}
