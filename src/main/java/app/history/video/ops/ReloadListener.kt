package app.history.video.ops

import android.view.View
import com.kingja.loadsir.callback.Callback

class ReloadListener(val holder: HistoryFragmentHolder) : Callback.OnReloadListener {
    override fun onReload(v: View?) {
        // Neither refresh nor load-more, so the fetched page replaces the list.
        holder.fragment.viewModel.loadVideos(false, false)
    }
}
