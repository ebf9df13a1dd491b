package app.comment.secondary

import android.view.View
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity
import com.x1262880469.bpo.ui.play.pager.comment.ReportCommentPopup

// Handles the reason chosen in the report popup: closes it and reports once logged in
class ReportCommentAction(
    private val popup: ReportCommentPopup,
    val activity: MessageDetailActivity,
    paramBool: Boolean,
    val comment: SecondaryComment,
    paramInt: Int,
    private val view: View
) : (String) -> Unit {

    /**
     * The popup closes before login is checked, so it closes even if login is declined.
     */
    override fun invoke(text: String) {
        popup.dismiss()
        activity.requireLogin(ReplyToCommentAction(handler = this, text = text))
    }
}
