package app.play.pager.action

import android.util.Log
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener

/**
 * Runs the callback when the guide is removed; its showing is only logged.
 */
class GuideRemovedListener(private val callback: () -> Unit) : OnGuideChangedListener {
    override fun onRemoved(event: Controller?) {
        Log.d("NewbieGuide", "onRemoved")
        callback()
    }

    override fun onShowed(event: Controller?) {
        Log.d("NewbieGuide", "onShowed")
    }
}
