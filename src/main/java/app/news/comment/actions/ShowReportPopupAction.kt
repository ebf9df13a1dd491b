package app.news.comment.actions

import android.view.View
import app.track.AnalyticsReporter
import app.report.data.ClickReportData
import app.util.CommonHelpers
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.play.pager.comment.ReportCommentPopup
import l0.w.r

class ShowReportPopupAction(
    private val activity: NewsDetailActivity
) : Function2<ArticleVideoComment, View, Unit> {

    override fun invoke(comment: ArticleVideoComment, view: View) {
        val xy = IntArray(2)
        view.getLocationOnScreen(xy)

        // Determine whether to anchor above or below the view based on screen position
        val isAbove = xy[1] < r.y0(activity) / 2
        // These are Android Gravity values: 8388691 is BOTTOM|START and 8388659 is TOP|START,
        // picked to match isAbove.
        val gravity = if (isAbove) 8388691 else 8388659
        val yOffset = r.E(25)

        val popup = ReportCommentPopup(activity)
        popup.setAnchorAbove(isAbove)

        // When a report reason is picked: close the popup, log the click and pass it on to the activity
        val logReportClick: (String) -> Unit = { reason ->
            popup.c()
            AnalyticsReporter.logEvent(
                ClickReportData(
                    source = r.u0(activity),
                    eleName = "commentReportBtn",
                    eve = "eventClickCommentReport",
                    newsId = activity.news?.newsId,
                    newsTitle = activity.news?.title,
                    newsType = "news",
                    extra = mutableMapOf(
                        CommonHelpers.pairIdWithKey(comment, "commentsId")
                    )
                )
            )
            activity.requireLogin(CommentOwnerCheckLambda(this, comment, reason))
        }

        // Nothing is reported until a reason is chosen; the report itself runs through
        // requireLogin, so a logged-out user is asked to log in first.
        popup.onReportSelected = logReportClick
        popup.v(gravity)
        popup.b.n = yOffset
        // Gravity and the offset of r.E(25) must be set before w(view) shows the popup at the
        // anchor.
        popup.w(view)
    }
}
