/*
 * Dismisses the dialog, then publishes the keyword as a comment on the fragment's current video
 * through its view model, without a loading indicator.
 */
package app.play.pager.action

import android.app.Dialog
import app.detail.comment.CommentErrorHandler
import app.detail.comment.PublishCommentAction
import app.ui.comment.CommentSubmitClickAction

class PagerDialogConfirmLambda(private val scope: CommentSubmitClickAction, private val dialog: Dialog, private val keyword: String) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        dialog.dismiss()

        val h = scope.fragment.viewModel
        val videoId = scope.fragment.mVideo.id.toString()
        // The Boolean argument is ignored, and failures go to a CommentErrorHandler bound to the
        // same view model.
        h.asyncRequest(PublishCommentAction(h, videoId, keyword, 0)::invoke, CommentErrorHandler(h)::invoke, showLoading = false)
    }
}
