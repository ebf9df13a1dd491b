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
        popup.setShowBelow(isAbove)

        // When a report reason is picked: close the popup, log the click and pass it on to the activity
        val logReportClick: (String) -> Unit = { reason ->
            popup.dismiss()
            AnalyticsReporter.logEvent(
                ClickReportData(
                    pageId = r.u0(activity),
                    eventId = "commentReportBtn",
                    eventType = "eventClickCommentReport",
                    targetId = activity.news?.newsId,
                    targetName = activity.news?.title,
                    targetType = "news",
                    extDataMap = mutableMapOf(
                        with(CommonHelpers) { comment.pairIdWithKey("commentsId") }
                    )
                )
            )
            activity.requireLogin(CommentOwnerCheckLambda(activity, comment, reason))
        }

        // Nothing is reported until a reason is chosen; the report itself runs through
        // requireLogin, so a logged-out user is asked to log in first.
        popup.onReportListener = logReportClick
        popup.setPopupGravity(gravity)
        popup.setOffsetY(yOffset)
        // Gravity and the offset of r.E(25) must be set before showPopupWindow(view) shows the
        // popup at the anchor.
        popup.showPopupWindow(view)
    }
}
