/*
 * On reload from the load-state view, fetches again with isRefresh = false, so loadComments sends
 * time 0 and replaces the whole list.
 */
package app.detail.comment

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.detail.imageset.comment.ImageSetCommentFragment

class CommentReloadListener(
    private val holder: ImageSetCommentFragment
) : Callback.OnReloadListener {
    override fun onReload(v: View?) {
        holder.viewModel.loadComments(
            newsId = holder.imageSet.newsId,
            isRefresh = false
        )
    }
}
