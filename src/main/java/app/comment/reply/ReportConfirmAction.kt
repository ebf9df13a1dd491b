package app.comment.reply

import android.app.Dialog

/**
 * Runs after the login check and publishes the reply to the given comment and its author.
 */
class ReportConfirmAction(
    val outer: ReportDialogClickAction,
    val dialog: Dialog,
    val commentId: Int,
    val pingUserId: Int,
    val reportComments: String
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // The dialog is closed before the request starts, so a failure does not keep it open.
        dialog.dismiss()
        val vm = outer.fragment.viewModel
        vm.asyncRequest(
            PublishReplyTask(vm, commentId, reportComments, pingUserId)::invoke,
            PublishReplyErrorHandler(vm)::execute
        )
    }
}
