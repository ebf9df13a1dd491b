/*
 * Shows a confirm/cancel dialog before deleting a comment. Only the positive action does work: it
 * looks the comment up by id, logs a delete click and adjusts the activity's comment count. It
 * then queues a DeleteCommentTask with no loading indicator.
 */
package app.news.comment.actions

import app.track.AnalyticsReporter
import app.report.data.ClickReportData
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import l0.w.r
import com.x1262880469.bpo.R

class ShowDeleteDialogAction(
    private val activity: NewsDetailActivity
) : Function1<ArticleVideoComment, Unit> {
    
    override fun invoke(comment: ArticleVideoComment) {
        val dialogFragment = CommonDialogFragment()
        dialogFragment.positiveRes = R.string.confirm
        dialogFragment.negativeRes = R.string.cancel
        dialogFragment.messageRes = R.string.confirm_delete_this_one_comment
        // This runs only when the positive button fires.
        dialogFragment.positiveAction = {
            val viewModel = activity.viewModel
            val commentId = viewModel.findCommentById(comment.id)
            
            AnalyticsReporter.logEvent(
                ClickReportData(
                    pageId = r.v0(dialogFragment),
                    eventId = "commentDeleteBtn",
                    eventType = "eventClickCommentDelete",
                    targetId = activity.news?.newsId,
                    targetName = activity.news?.title,
                    targetType = "news",
                    extDataMap = mutableMapOf("commentsId" to commentId?.id.toString())
                )
            )
            
            commentId?.let {
                // Passes the negated huifu, so huifu 3 sends -3. If findCommentById returns null
                // this is skipped, and the logged commentsId becomes the string "null".
                activity.updateCommentCount(-it.huifu)
            }
            
            val deleteViewModel = activity.viewModel
            deleteViewModel.asyncRequest(DeleteCommentTask(deleteViewModel, comment), showLoading = false)
        }
        
        // The dialog is shown only after every property is set, so the positive action is already
        // attached.
        dialogFragment.showDialog(activity.supportFragmentManager)
    }
}
