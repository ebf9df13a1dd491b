/*
 * Callback handed to requireLogin by CommentImageSetAction: it closes the comment input dialog,
 * then queues a PublishCommentAction on the fragment's view model with the typed text, parent id 0
 * and no loading indicator.
 */
package app.detail.comment

import android.app.Dialog

class CommentDialogConfirmAction(
    private val parentAction: CommentImageSetAction,
    private val dialog: Dialog,
    private val comments: String
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        dialog.dismiss()
        val viewModel = parentAction.imageSetFragment.viewModel
        viewModel.asyncRequest(PublishCommentAction(
            viewModel = viewModel,
            articleId = parentAction.imageSetFragment.imageSet.newsId,
            content = comments,
            parentId = 0
        )::invoke, showLoading = false)
    }
}
