/*
 * Handles the delete tap for one reply. It logs a click event carrying both the main comment's id
 * and the reply's own id, then runs DeleteSecondaryComment through asyncRequest without a loading
 * indicator.
 */
package app.comment.reply

import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import l0.w.r
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment

class DeleteSecondaryCommentAction(
    private val fragment: CommonDialogFragment,
    private val replyFragment: CommentReplyFragment,
    private val comment: SecondaryComment
) : () -> Unit {
    override fun invoke() {
        val reportMap = mutableMapOf<String, String>()
        reportMap["commentsId"] = r.p2(replyFragment.viewModel.replyPage.value?.id)
        reportMap["reportCommentsId"] = comment.id.toString()

        AnalyticsReporter.logEvent(
            ClickReportData(
                r.v0(fragment),
                "replyCommentDeleteBtn",
                "eventClickReplyCommentDelete",
                replyFragment.viewModel.replyPage.value?.aid.toString(),
                "",
                replyFragment.commentTypeName,
                reportMap
            )
        )
        val viewModel = replyFragment.viewModel
        // Unlike the main-comment delete, this runs even when no reply page is loaded, and it
        // passes no error handler.
        viewModel.asyncRequest(
            block = { DeleteSecondaryComment(viewModel, comment)() },
            showLoading = false
        )
    }
}
