/*
 * Handles per-comment actions in VideoCommentFragment, each given a position in mAdapter's data.
 * Variant 0 toggles a like: it logs a click event through AnalyticsReporter and then hands a
 * CommentPageLoadAction to requireLogin. Variant 1 shows a confirmation dialog whose positive
 * button runs DeleteCommentAction. Variant 2 opens the reply dialog.
 */
package unnamed

import l0.w.r

import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.play.pager.comment.VideoCommentFragment
import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import app.ui.comment.CommentPageLoadAction
import app.ui.comment.DeleteCommentAction
import kotlin.jvm.internal.Lambda
import com.x1262880469.bpo.R

class VideoCommentLikeLambda(@JvmField val variant: Int, @JvmField val fragment: Any) :
    Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(position: Int) {
        when (variant) {
            0 -> {
                val commentFragment = fragment as VideoCommentFragment
                // check index
                if (position < 0 || position >= commentFragment.mAdapter.data.size) {
                    // An out-of-range position ends the call silently; this includes -1, which
                    // indexOf returns for a comment no longer in the list.
                    return
                }
                val comment = commentFragment.mAdapter.data[position] as ArticleVideoComment
                // mine == 0 counts as not yet liked, so the action is a like. Any other value
                // makes it a cancel.
                val isLike = comment.mine == 0
                val data = mutableMapOf<String, String>()
                data["commentsId"] = comment.id.toString()
                // The event names switch with isLike; for a comment with mine 1, the report uses
                // commentCancelLikeBtn and eventClickCommentCancelLike. The comment id goes into
                // the extra map under commentsId.
                val reportData = ClickReportData(r.v0(commentFragment),
                    if (isLike) "commentLikeBtn" else "commentCancelLikeBtn",
                    if (isLike) "eventClickCommentLike" else "eventClickCommentCancelLike",
                    comment.aid.toString(),
                    "",
                    "video",
                    data)
                AnalyticsReporter.logEvent(reportData)
                // The event is logged before requireLogin is given the like action.
                commentFragment.requireLogin(CommentPageLoadAction(commentFragment, comment, isLike))
            }
            1 -> {
                val commentFragment = fragment as VideoCommentFragment
                // check index
                if (position < 0 || position >= commentFragment.mAdapter.data.size) {
                    return
                }
                val comment = commentFragment.mAdapter.data[position] as ArticleVideoComment
                val dialog = CommonDialogFragment()
                dialog.messageRes = R.string.confirm
                dialog.negativeRes = R.string.cancel
                dialog.positiveRes = R.string.confirm_delete_this_one_comment
                // Deletion is left to the positive action; this branch only builds and shows the
                // dialog.
                dialog.positiveAction = DeleteCommentAction(dialog, commentFragment, comment)
                dialog.showDialog(commentFragment.childFragmentManager)
            }
            // Unlike variants 0 and 1, this one does no bounds check, so position goes straight to
            // showReplyDialog.
            2 -> (fragment as VideoCommentFragment).showReplyDialog(position)
            else -> throw NullPointerException()
        }
    }
}
