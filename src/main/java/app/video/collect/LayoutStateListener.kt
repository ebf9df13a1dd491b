package app.video.collect

import android.view.View
import com.kingja.loadsir.callback.Callback

class LayoutStateListener(private val owner : HistoryFragmentHolder): Callback.OnReloadListener {
    override fun onReload(v: View) {
        // Both flags are false, so the fetched page replaces the list.
        owner.fragment.viewModel.loadVideos(false, false)
    }
}
