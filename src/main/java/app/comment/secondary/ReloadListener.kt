/*
 * When retry is tapped on the load-status layer, runs the activity's initData again so the page
 * data is requested anew.
 */
package app.comment.secondary

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity

/**
 * Reload listener for load service (error retry).
 */
class ReloadListener(
    private val activity: MessageDetailActivity
) : Callback.OnReloadListener {
    override fun onReload(view: View?) {
        activity.initData()
    }
}
