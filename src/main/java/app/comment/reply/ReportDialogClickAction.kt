package app.comment.reply

import android.app.Dialog
import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment
import l0.w.r

/**
 * Handles the text sent from the reply writer for the reply page's main comment.
 */
class ReportDialogClickAction(val fragment: CommentReplyFragment) :
    (String, Dialog) -> Unit {

    override fun invoke(p1: String, p2: Dialog) {
        val reportComments = p1
        val dialog = p2
        // With no loaded page, neither the analytics event nor the reply is sent.
        fragment.viewModel.replyPage.value?.let { it ->
            val id = it.id
            val pingUserId = it.pingUserInfo?.id ?: it.uid
            val data = ClickReportData(
                r.v0(fragment),
                "replyCommentBtn",
                "eventClickReplyComment",
                fragment.viewModel.replyPage.value?.aid.toString(),
                "",
                fragment.commentTypeName,
                mutableMapOf(
                    "commentsId" to id.toString(),
                    "reportComments" to reportComments
                )
            )
            AnalyticsReporter.logEvent(data)
            // The reply is sent only through requireLogin, after the click has already been
            // logged.
            fragment.requireLogin(
                ReportConfirmAction(this, dialog, id, pingUserId, reportComments)
            )
        }
    }
}
