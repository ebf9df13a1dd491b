/*
 * On click, logs an analytics event for liking or unliking the detail's main comment, then has the
 * view model toggle that like; the labels come from the state read before zanMainComment runs.
 */
package app.comment.secondary

import com.x1262880469.bpo.model.bean.MessageDetail
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity
import app.track.AnalyticsReporter
import app.report.data.ClickReportData
import l0.w.r

/**
 * Comment like button click listener. Reports analytics and calls zanMainComment().
 */
class CommentLikeClickListener(
    private val activity: MessageDetailActivity,
    private val detail: MessageDetail
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        val n = r.u0(activity)
        val mc = detail.mainComment
        // A main comment with mine == 0 gets the like labels; any other value, or no main comment
        // at all, gets the cancel labels.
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
