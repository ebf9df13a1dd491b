package app.comment.reply

import android.view.View
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyAdapter

class ReplyActionClickListener(
    private val adapter: CommentReplyAdapter,
    private val comment: SecondaryComment,
    info: UserInfo
) : View.OnClickListener {
    /**
     * Passes the reply to the delete callback; it is ignored when onDeleteClick is null.
     */
    override fun onClick(view: View) {
        val action = adapter.onDeleteClick
        action?.invoke(comment)
    }
}
