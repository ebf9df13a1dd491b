/*
 * Deletes one comment after the user confirms in a CommonDialogFragment. It logs a click event
 * keyed by the comment's aid and id, asks the server to delete the comment, then mirrors the
 * deletion in the local list and on the event bus.
 */
package app.detail.comment

import app.network.ApiClient
import app.track.AnalyticsReporter
import app.report.data.ClickReportData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.detail.imageset.comment.ImageSetCommentFragment
import l0.w.r

class DeleteCommentAction(
    private val dialogFragment: CommonDialogFragment,
    private val imageSetFragment: ImageSetCommentFragment,
    private val comment: ArticleVideoComment
) : () -> Unit {
    override fun invoke() {
        AnalyticsReporter.logEvent(
            ClickReportData(
                pageId = r.v0(dialogFragment),
                eventId = "commentDeleteBtn",
                eventType = "eventClickCommentDelete",
                targetId = comment.aid.toString(),
                targetName = "",
                targetType = "imageSet",
                extDataMap = mutableMapOf("commentsId" to comment.id.toString())
            )
        )

        val viewModel = imageSetFragment.viewModel
        // Local removal, the toast and the bus post follow the server call in the same block, so
        // they run only after deleteComments returns.
        viewModel.asyncRequest({
            ApiClient.apiService.deleteComments(comment.id.toString()).apiData()
            viewModel.removeComment(comment.id)
            r.U1(R.string.comment_delete_success)
            // Listeners on "on_main_comment_deleted" receive the deleted comment object itself.
            LiveEventBus.get("on_main_comment_deleted", ArticleVideoComment::class.java)
                .post(comment)
        }, showLoading = false)
    }
}
