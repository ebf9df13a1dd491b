package app.comment.secondary

import android.view.View
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity

/**
 * Callback for a comment item's action view; forwards the comment and the view to the activity.
 */
class CommentMenuListener(
    private val activity: MessageDetailActivity
) : (SecondaryComment, View) -> Unit {
    /**
     * The comment and the tapped view both go to the activity, which shows the report popup over
     * that view.
     */
    override fun invoke(comment: SecondaryComment, view: View) {
        MessageDetailActivity.showReportPopup(activity, comment, view)
    }
}
