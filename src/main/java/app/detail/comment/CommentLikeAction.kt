/*
 * Sends a like or unlike for one comment once requireLogin runs it. It queues a ZanCommentAction
 * on the fragment's view model, with CommentErrorHandler as the error path.
 */
package app.detail.comment

import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.detail.imageset.comment.ImageSetCommentFragment

class CommentLikeAction(
    private val imageSetFragment: ImageSetCommentFragment,
    private val comment: ArticleVideoComment,
    private val isLike: Boolean
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        val viewModel = imageSetFragment.viewModel
        // The shared isLoading flag drops taps while a like request is marked as running; the flag
        // is set before the request is queued.
        if (!viewModel.isLoading) {
            viewModel.isLoading = true
            viewModel.asyncRequest(
                ZanCommentAction(
                    viewModel = viewModel,
                    comment = comment,
                    like = isLike
                )::invoke,
                CommentErrorHandler(viewModel)::invoke,
                showLoading = false
            )
        }
    }
}
