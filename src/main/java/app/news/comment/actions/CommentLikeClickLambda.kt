/*
 * Handles a tap on a comment's like button by logging a click report, with like or cancel names
 * chosen by whether the comment is already liked, and then gating ZanCommentLambda behind the
 * activity's login check.
 */
package app.news.comment.actions

import l0.w.r
import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import app.util.CommonHelpers
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity

class CommentLikeClickLambda(val activity: NewsDetailActivity) :
    (ArticleVideoComment) -> Unit {
    override fun invoke(p1: ArticleVideoComment) {
        val fromPageId = r.u0(activity)
        val report = ClickReportData(
            fromPageId,
            // mine == 0: not liked yet, so this tap likes (ZanCommentTask sends op 1).
            if (p1.mine == 0) "commentLikeBtn" else "commentCancelLikeBtn",
            if (p1.mine == 0) "eventClickCommentLike" else "eventClickCommentCancelLike",
            activity.news?.newsId,
            activity.news?.title,
            "news",
            mutableMapOf(with(CommonHelpers) { p1.pairIdWithKey("commentsId") })
        )
        AnalyticsReporter.logEvent(report)
        // The report is logged before this call, so it is sent on every tap whatever requireLogin
        // does afterwards.
        activity.requireLogin(ZanCommentLambda(this, p1))
    }
}
