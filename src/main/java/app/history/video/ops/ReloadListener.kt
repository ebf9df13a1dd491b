/*
 * Reloads the video history when the load-state view's reload action fires.
 */
package app.history.video.ops

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.history.video.VideoHistoryFragment

class ReloadListener(val holder: VideoHistoryFragment) : Callback.OnReloadListener {
    override fun onReload(v: View?) {
        // Both flags are false, so the result replaces the list instead of being appended to it.
        holder.viewModel.loadVideos(false, false)
    }
}
