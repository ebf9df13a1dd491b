package app.news.comment.actions

import app.helper.AppUtils
import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import app.util.CommonHelpers
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity

class CommentLikeClickLambda(val activity: NewsDetailActivity) :
    (ArticleVideoComment) -> Unit {
    override fun invoke(p1: ArticleVideoComment) {
        val fromPageId = AppUtils.getPageId(activity)
        val report = ClickReportData(
            fromPageId,
            if (p1.mine == 1) "commentLikeBtn" else "commentCancelLikeBtn",
            if (p1.mine == 1) "eventClickCommentLike" else "eventClickCommentCancelLike",
            activity.news?.newsId,
            activity.news?.title,
            "news",
            mutableMapOf(*CommonHelpers.pairIdWithKey(p1, "commentsId"))
        )
        AnalyticsReporter.logEvent(report)
        // The like request runs only through requireLogin, after the click has already been
        // reported.
        activity.requireLogin(ZanCommentLambda(this, p1))
    }
}
