/*
 * Handles the delete tap for the main comment. It logs a click event, then, only when a reply page
 * is loaded, runs the delete request through asyncRequest without a loading indicator. Failures go
 * to DeleteResultHandler, which may still treat the delete as done.
 */
package app.comment.reply

import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import l0.w.r
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment

class DeleteMainCommentAction(
    private val fragment: CommonDialogFragment,
    private val replyFragment: CommentReplyFragment
) : () -> Unit {
    override fun invoke() {
        AnalyticsReporter.logEvent(
            ClickReportData(
                r.v0(fragment),
                "commentDeleteBtn",
                "eventClickCommentDelete",
                replyFragment.viewModel.replyPage.value?.aid.toString(),
                "",
                replyFragment.commentTypeName,
                mutableMapOf(
                    "commentsId" to r.p2(replyFragment.viewModel.replyPage.value?.id)
                )
            )
        )
        val viewModel = replyFragment.viewModel
        viewModel.replyPage.value?.let { page ->
            viewModel.asyncRequest(
                block = { DeleteCommentRequest(viewModel, page).execute() },
                onError = { error -> DeleteResultHandler(viewModel)(error) },
                showLoading = false
            )
        }
    }
}
