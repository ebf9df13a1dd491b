/*
 * Receives the reason picked in ReportCommentPopup. It closes the popup and logs a report click
 * event with the comment's aid and id. It then passes itself and the reason to requireLogin inside
 * a ReportCommentAction, which reads comment and imageSetFragment back from this object; this is
 * why those two are public.
 */
package app.detail.comment

import app.track.AnalyticsReporter
import app.report.data.ClickReportData
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.detail.imageset.comment.ImageSetCommentFragment
import com.x1262880469.bpo.ui.play.pager.comment.ReportCommentPopup
import l0.w.r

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
                pageId = r.v0(imageSetFragment),
                eventId = "commentReportBtn",
                eventType = "eventClickCommentReport",
                targetId = comment.aid.toString(),
                targetName = "",
                targetType = "imageSet",
                extDataMap = mutableMapOf("commentsId" to comment.id.toString())
            )
        )

        // Passing this lets the login callback act on the same comment instance the menu was
        // opened for.
        imageSetFragment.requireLogin(ReportCommentAction(
            parentAction = this,
            reason = reason
        ))
    }
}
