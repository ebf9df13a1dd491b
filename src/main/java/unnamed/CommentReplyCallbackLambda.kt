/*
 * Routes a SecondaryComment to CommentReplyFragment. Variant 0 goes through
 * showConfirmDialogForComment first, and variant 1 calls onCommentReply directly. Any other
 * variant throws NullPointerException.
 */
package unnamed

import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment
import kotlin.jvm.internal.Lambda

class CommentReplyCallbackLambda(@JvmField val variant: Int, @JvmField val fragment: Any) :
    Lambda<Unit>(1), Function1<SecondaryComment, Unit> {
    override fun invoke(it: SecondaryComment) {
        when (variant) {
            0 -> (fragment as CommentReplyFragment).showConfirmDialogForComment(it)
            1 -> (fragment as CommentReplyFragment).onCommentReply(it)
            else -> throw NullPointerException()
        }
    }
}
