package app.comment.secondary

import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity

// Deletes the given reply through the view model's coroutine launcher
class DeleteReplyAction(
    private val activity: MessageDetailActivity,
    private val comment: SecondaryComment
) : () -> Unit {
    /**
     * Runs with showErrorToast off, so a failed delete gives no error toast here; the request's
     * own failure handling is all the user sees.
     */
    override fun invoke() {
        val vm = activity.viewModel
        vm.asyncRequest({ deleteReplyCoroutine(vm, comment) }, showErrorToast = false)
    }
}
