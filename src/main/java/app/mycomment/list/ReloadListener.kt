package app.mycomment.list

import android.view.View
import com.kingja.loadsir.callback.Callback

class ReloadListener(
    private val owner: CommentPageHost
) : Callback.OnReloadListener {
    /**
     * Reload replaces the list with the current page instead of appending to it.
     */
    override fun onReload(v: View?) {
        owner.activity.viewModel.loadComments(false, false)
    }
}
