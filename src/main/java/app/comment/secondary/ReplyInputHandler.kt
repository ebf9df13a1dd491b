package app.comment.secondary

import android.app.Dialog
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity

// Receives the reply text from the input dialog and sends it once logged in
class ReplyInputHandler(
    val activity: MessageDetailActivity
) : (String, Dialog) -> Unit {
    /**
     * Sending waits on requireLogin, and the dialog is handed on so it is closed only after login.
     */
    override fun invoke(text: String, dialog: Dialog) {
        activity.requireLogin(SendReplyAction(handler = this, dialog = dialog, text = text))
    }
}
