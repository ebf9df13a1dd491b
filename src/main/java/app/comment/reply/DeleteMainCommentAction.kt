package app.comment.reply

import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import app.util.AppUtils
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment

class DeleteMainCommentAction(
    private val fragment: CommonDialogFragment,
    private val replyFragment: CommentReplyFragment
) : () -> Unit {
    /**
     * Logs the delete click before the request. The delete runs only when a header page is loaded.
     */
    override fun invoke() {
        AnalyticsReporter.logEvent(
            ClickReportData(
                AppUtils.getPageName(fragment),
                "commentDeleteBtn",
                "eventClickCommentDelete",
                replyFragment.viewModel.replyPage.value?.aid.toString(),
                "",
                replyFragment.getCommentTypeName(),
                mutableMapOf(
                    "commentsId" to AppUtils.toSafeString(replyFragment.viewModel.replyPage.value?.id)
                )
            )
        )
        val viewModel = replyFragment.viewModel
        viewModel.replyPage.value?.let { page ->
            viewModel.asyncRequest(
                block = { DeleteMainCommentTask(viewModel, page)() },
                onError = { error -> DeleteMainCommentErrorHandler(viewModel)(error) },
                showLoading = false
            )
        }
    }
}
