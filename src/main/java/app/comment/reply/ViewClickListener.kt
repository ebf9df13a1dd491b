/*
 * Click listener that passes the clicked view to the fragment's showReportPopupAtTop.
 */
package app.comment.reply

import android.view.View
import com.x1262880469.bpo.model.bean.ReplyPage
import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment

class ViewClickListener(
    val fragment: CommentReplyFragment,
    flag: Boolean,
    page: ReplyPage?,
    userInfo: UserInfo?
) : View.OnClickListener {
    /**
     * Whichever view was clicked is the one handed to the fragment.
     */
    override fun onClick(v: View) {
        fragment.showReportPopupAtTop(v)
    }
}
