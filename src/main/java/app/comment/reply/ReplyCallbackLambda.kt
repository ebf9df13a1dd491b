/*
 * Forwards a tap on a reply to the adapter's onZanClick callback, passing that reply. When the
 * callback is null the tap is ignored.
 */
package app.comment.reply

import android.view.View
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyAdapter

class ReplyCallbackLambda(
    private val adapter: CommentReplyAdapter,
    private val comment: SecondaryComment,
    info: UserInfo
) : (View) -> Unit {
    override fun invoke(view: View) {
        val callback = adapter.onZanClick
        callback?.invoke(comment)
    }
}
