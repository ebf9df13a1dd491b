package app.detail.comment

import app.track.AnalyticsReporter
import app.report.data.ClickReportData
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.detail.imageset.comment.ImageSetCommentFragment
import com.x1262880469.bpo.ui.play.pager.comment.ReportCommentPopup
import common.util.AppUtils

/**
 * Runs when a report reason is picked; it closes the popup, logs the click, then asks for
 * confirmation.
 */
class ReportSubmitAction(
    private val popup: ReportCommentPopup,
    val imageSetFragment: ImageSetCommentFragment,
    isAbove: Boolean,
    val comment: ArticleVideoComment,
    gravity: Int
) : (String) -> Unit {
    override fun invoke(reason: String) {
        popup.dismiss() // 关闭弹窗

        AnalyticsReporter.logEvent(
            ClickReportData(
                activityId = AppUtils.getPageName(imageSetFragment),
                elementId = "commentReportBtn",
                eventName = "eventClickCommentReport",
                articleId = comment.aid.toString(),
                articleTitle = "",
                articleType = "imageSet",
                extra = mutableMapOf("commentsId" to comment.id.toString())
            )
        )

        // The report is sent only by ReportCommentAction after the dialog is confirmed.
        imageSetFragment.showCommentDialog(ReportCommentAction(
            parentAction = this,
            reason = reason
        ))
    }
}
