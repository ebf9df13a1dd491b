package app.video.list

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.main.video.VideoFragment

class ReloadListener(private val fragment: VideoFragment) : Callback.OnReloadListener {
    override fun onReload(view: View?) {
        fragment.viewModel.loadVideos(false, false)
    }
}
