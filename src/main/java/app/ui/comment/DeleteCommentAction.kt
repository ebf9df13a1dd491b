/*
 * Handles the confirm tap of the delete dialog. The click is reported to analytics first. Then one
 * async request deletes the comment on the server, drops it from the view model's list, shows a
 * toast and posts the comment on the event bus, in that order.
 */
package app.ui.comment

import app.network.ApiClient
import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.play.pager.comment.VideoCommentFragment
import l0.w.r

/**
 * 删除确认框的确认按钮：上报点击后删除自己的视频评论，成功后从列表移除并通知其他页面。
 */
class DeleteCommentAction(
    private val dialogFragment: CommonDialogFragment,
    private val fragment: VideoCommentFragment,
    private val comment: ArticleVideoComment
) : () -> Unit {
    override fun invoke() {
        // Reported before the request starts, so the click is logged even when the deletion later
        // fails.
        AnalyticsReporter.logEvent(
            ClickReportData(
                r.v0(dialogFragment),
                "commentDeleteBtn",
                "eventClickCommentDelete",
                comment.aid.toString(),
                "",
                "video",
                mutableMapOf("commentsId" to comment.id.toString())
            )
        )
        val viewModel = fragment.viewModel
        // The steps after the API call run only if apiData() returns without throwing. If it
        // throws, the local list, the toast and the other observers are left untouched.
        viewModel.asyncRequest({
            ApiClient.apiService.deleteComments(comment.id.toString()).apiData()
            viewModel.removeComment(comment.id)
            r.U1(R.string.comment_delete_success)
            // Posts the same comment object on the on_main_comment_deleted channel for any
            // observer of that key.
            LiveEventBus.get("on_main_comment_deleted", ArticleVideoComment::class.java).post(comment)
        }, showLoading = false)
    }
}
