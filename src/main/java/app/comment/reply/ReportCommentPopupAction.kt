/*
 * Takes the report text from the popup for a reply comment: closes the popup, logs a click event
 * with the page and reply ids, then hands off to PingUserCheckAction through requireLogin.
 */
package app.comment.reply

import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment
import com.x1262880469.bpo.ui.play.pager.comment.ReportCommentPopup
import l0.w.r

class ReportCommentPopupAction(
    val popup: ReportCommentPopup,
    val fragment: CommentReplyFragment,
    flag: Boolean,
    val comment: SecondaryComment,
    index: Int
) : (String) -> Unit {
    override fun invoke(reportComments: String) {
        popup.dismiss()
        // The aid goes through toString on a nullable, so with no page loaded it logs the text
        // null.
        val data = ClickReportData(
            r.v0(fragment),
            "replyCommentReportBtn",
            "eventClickReplyCommentReport",
            fragment.viewModel.replyPage.value?.aid.toString(),
            "",
            fragment.commentTypeName,
            mutableMapOf(
                "commentsId" to r.p2(fragment.viewModel.replyPage.value?.id),
                "reportCommentsId" to comment.id.toString()
            )
        )
        AnalyticsReporter.logEvent(data)
        // Passes this so the check can reach the fragment and the reply comment.
        fragment.requireLogin(PingUserCheckAction(this, reportComments))
    }
}
