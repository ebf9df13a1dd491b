/*
 * When the LoadSir layout asks to reload, loads the videos again as neither a refresh nor a
 * load-more.
 */
package app.video.collect

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.mycollect.video.VideoCollectFragment

class LayoutStateListener(private val fragment : VideoCollectFragment): Callback.OnReloadListener {
    override fun onReload(v: View) {
        fragment.viewModel.loadVideos(false, false)
    }
}
