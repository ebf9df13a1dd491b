/*
 * Handles actions on image-set comment rows by adapter position. Id 0 likes the comment or removes
 * the like, id 1 asks for confirmation before deleting, and id 2 opens the replies. Ids 0 and 1
 * look the comment up in the fragment's adapter data and ignore any position outside the list. Id
 * 0 hands its like action to fragment.requireLogin, and id 1 hands its delete action to a
 * confirmation dialog.
 */
package unnamed

import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.detail.imageset.comment.ImageSetCommentFragment
import app.detail.comment.CommentLikeAction
import app.detail.comment.DeleteCommentAction
import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import kotlin.jvm.internal.Lambda
import l0.w.r
import com.x1262880469.bpo.R

class ImageSetCommentClickHandler(@JvmField val id: Int, @JvmField val imageSetCommentFragment: Any) :
    Lambda<Unit>(1), Function1<Number, Unit> {

    override fun invoke(num: Number) {
        when (id) {
            0 -> {
                val position = num.toInt()
                // Only indexes from 0 to size minus 1 pass this check. With 3 comments, positions
                // 0, 1 and 2 proceed, while -1 or 3 do nothing.
                if (position >= 0 && position < (imageSetCommentFragment as ImageSetCommentFragment).mAdapter.data.size) {
                    val fragment = imageSetCommentFragment as ImageSetCommentFragment
                    // Each data element must be an ArticleVideoComment, or the cast throws.
                    val comment = fragment.mAdapter.data[position] as ArticleVideoComment
                    // Not yet liked by the user means this click likes the comment
                    val like = comment.mine == 0
                    // The analytics event is built and logged before requireLogin is called,
                    // whatever requireLogin then does. Button and event names depend on the like
                    // flag.
                    val data = ClickReportData(
                        r.v0(fragment),
                        if (like) "commentLikeBtn" else "commentCancelLikeBtn",
                        if (like) "eventClickCommentLike" else "eventClickCommentCancelLike",
                        comment.aid.toString(),
                        "",
                        "imageSet",
                        mutableMapOf("commentsId" to comment.id.toString())
                    )
                    AnalyticsReporter.logEvent(data)
                    // The like flag computed above goes to CommentLikeAction together with the
                    // fragment and the comment.
                    fragment.requireLogin(CommentLikeAction(fragment, comment, like))
                }
            }
            1 -> {
                val position = num.toInt()
                if (position >= 0 && position < (imageSetCommentFragment as ImageSetCommentFragment).mAdapter.data.size) {
                    val fragment = imageSetCommentFragment as ImageSetCommentFragment
                    val comment = fragment.mAdapter.data[position] as ArticleVideoComment
                    // The dialog is shown on the fragment's childFragmentManager. Only its
                    // positive action, DeleteCommentAction, receives the dialog, fragment and
                    // comment.
                    val dialog = CommonDialogFragment()
                    dialog.messageRes = R.string.confirm
                    dialog.negativeRes = R.string.cancel
                    dialog.positiveRes = R.string.confirm_delete_this_one_comment
                    dialog.positiveAction = DeleteCommentAction(dialog, fragment, comment)
                    dialog.showDialog(fragment.childFragmentManager)
                }
            }
            2 -> {
                val position = num.toInt()
                // This branch forwards the position unchecked; any bounds check is left to
                // showCommentReply.
                (imageSetCommentFragment as ImageSetCommentFragment).showCommentReply(position)
            }
            else -> throw NullPointerException()
        }
    }
}
