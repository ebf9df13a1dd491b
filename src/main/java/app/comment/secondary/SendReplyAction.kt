/*
 * Closes the input dialog and publishes the text as a reply to the main comment of the current
 * news through ReplyPublishAction.
 */
package app.comment.secondary

import android.app.Dialog
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity

// Publishes a reply to the main comment once login is confirmed
class SendReplyAction(
    private val handler: ReplyInputHandler,
    private val dialog: Dialog,
    private val text: String
) : (Boolean) -> Unit {
    override fun invoke(isLiked: Boolean) {
        // The dialog closes first, so it goes away even when no request is sent because the
        // detail, main comment or news is null.
        dialog.dismiss()
        handler.activity.viewModel.let { vm ->
            val text = text
            val detail = vm.messageDetail.value
            detail?.mainComment?.let { mainComment ->
                vm.messageDetail.value?.news?.let { news ->
                    vm.asyncRequest(
                        ReplyPublishAction(viewModel = vm, news = news, mainComment = mainComment, content = text)::invoke
                    )
                }
            }
        }
    }
}
