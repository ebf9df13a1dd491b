/*
 * Acts as a (SecondaryComment, View) callback that hands the tapped reply and its view to the
 * fragment's showReportPopupAtBottom.
 */
package app.comment.reply

import android.view.View
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment

class CommentClickAction(val fragment: CommentReplyFragment) :
    (SecondaryComment, View) -> Unit {
    override fun invoke(p1: SecondaryComment, p2: View) {
        fragment.showReportPopupAtBottom(p1, p2)
    }

}
