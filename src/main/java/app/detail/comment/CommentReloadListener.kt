package app.detail.comment

import android.view.View
import com.kingja.loadsir.callback.Callback

/**
 * Retry from the load-state page; it replaces the comment list with a fresh first load.
 */
class CommentReloadListener(
    private val holder: ImageSetCommentHolder
) : Callback.OnReloadListener {
    override fun onReload(v: View?) {
        holder.imageSetFragment.viewModel.loadComments(
            newsId = holder.imageSetFragment.imageSet.newsId,
            isRefresh = false
        )
    }
}
