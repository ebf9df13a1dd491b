/*
 * Handles a click the same way as the like button listener: logs a like or cancel-like analytics
 * event for the main comment, then calls zanMainComment so the view model toggles the like.
 */
package app.comment.secondary

import com.x1262880469.bpo.model.bean.MessageDetail
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity
import app.track.AnalyticsReporter
import app.report.data.ClickReportData
import l0.w.r

/**
 * Comment like stat click listener. Same analytics and like toggle as the like button.
 */
class CommentLikeStatClickListener(
    private val activity: MessageDetailActivity,
    private val detail: MessageDetail
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        val n = r.u0(activity)
        val mc = detail.mainComment
        val label = if (mc != null && mc.mine == 0) "commentLikeBtn" else "commentCancelLikeBtn"
        val mc2 = detail.mainComment
        val label2 = if (mc2 != null && mc2.mine == 0) "eventClickCommentLike" else "eventClickCommentCancelLike"
        val n2 = detail.news
        // Calling toString on a null-safe chain gives the text "null" when news is absent, so the
        // event still carries a string id.
        val n2str = n2?.id.toString()
        val n3 = detail.news
        val title = n3?.title
        val mc3 = detail.mainComment
        val idStr = mc3?.id.toString()
        AnalyticsReporter.logEvent(ClickReportData(n, label, label2, n2str, title, "news", mutableMapOf("commentsId" to idStr)))
        activity.viewModel.zanMainComment()
    }
}
