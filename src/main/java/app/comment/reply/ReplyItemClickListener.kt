package app.comment.reply

import android.view.View
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyAdapter

class ReplyItemClickListener(
    private val adapter: CommentReplyAdapter,
    private val comment: SecondaryComment,
    info: UserInfo
) : View.OnClickListener {
    /**
     * Forwards the reply and the clicked view (the popup's anchor) to the adapter's report
     * callback, and only when one is set.
     */
    override fun onClick(view: View) {
        val action = adapter.onReportClick
        action?.invoke(comment, view)
    }
}
