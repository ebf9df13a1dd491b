/*
 * Fetches further comments when the adapter asks for more; isRefresh = true makes loadComments
 * append after the last loaded comment's updateTime instead of replacing the list.
 */
package app.detail.comment

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.x1262880469.bpo.ui.detail.imageset.comment.ImageSetCommentFragment

class CommentLoadMoreListener(
    private val imageSetFragment: ImageSetCommentFragment
) : OnLoadMoreListener {
    override fun onLoadMore() {
        imageSetFragment.viewModel.loadComments(
            newsId = imageSetFragment.imageSet.newsId,
            isRefresh = true
        )
    }
}
