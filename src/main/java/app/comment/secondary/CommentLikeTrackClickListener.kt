/*
 * Reports a like or cancel-like analytics click for the detail's main comment, then toggles the
 * like through the activity's view model; the labels are chosen before the toggle.
 */
package app.comment.secondary

import com.x1262880469.bpo.model.bean.MessageDetail
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity
import app.track.AnalyticsReporter
import app.report.data.ClickReportData
import l0.w.r

/**
 * Comment like track listener. Analytics + zanMainComment().
 */
class CommentLikeTrackClickListener(
    private val activity: MessageDetailActivity,
    private val detail: MessageDetail
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        val n = r.u0(activity)
        val mc = detail.mainComment
        // Both label pairs test the same condition: mine == 0 selects like, while any other value
        // or a null main comment selects cancel.
        val label = if (mc != null && mc.mine == 0) "commentLikeBtn" else "commentCancelLikeBtn"
        val mc2 = detail.mainComment
        val label2 = if (mc2 != null && mc2.mine == 0) "eventClickCommentLike" else "eventClickCommentCancelLike"
        val n2 = detail.news
        val n2str = n2?.id.toString()
        val n3 = detail.news
        val title = n3?.title
        val mc3 = detail.mainComment
        val idStr = mc3?.id.toString()
        AnalyticsReporter.logEvent(ClickReportData(n, label, label2, n2str, title, "news", mutableMapOf("commentsId" to idStr)))
        activity.viewModel.zanMainComment()
    }
}
