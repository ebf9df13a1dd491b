/*
 * Takes the report text from the popup for the reply page's main comment: closes the popup, logs a
 * report click event, then hands the text to ReplyAuthorCheckAction through requireLogin.
 */
package app.comment.reply

import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment
import com.x1262880469.bpo.ui.play.pager.comment.ReportCommentPopup
import l0.w.r

class ReportReplyPopupAction(
    val popup: ReportCommentPopup,
    val fragment: CommentReplyFragment,
    flag: Boolean,
    index: Int
) :
    (String) -> Unit {
    override fun invoke(reportComments: String) {
        popup.dismiss()
        // With no page loaded, aid logs as the text null through toString on a nullable.
        val data = ClickReportData(
            r.v0(fragment),
            "commentReportBtn",
            "eventClickCommentReport",
            fragment.viewModel.replyPage.value?.aid.toString(),
            "",
            fragment.commentTypeName,
            mutableMapOf(
                "commentsId" to r.p2(fragment.viewModel.replyPage.value?.id)
            )
        )
        AnalyticsReporter.logEvent(data)
        fragment.requireLogin(ReplyAuthorCheckAction(this, reportComments))
    }
}
