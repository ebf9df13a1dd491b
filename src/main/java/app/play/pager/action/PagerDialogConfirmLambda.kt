package app.play.pager.action

import android.app.Dialog

class PagerDialogConfirmLambda(private val scope: PlayDialogScope, private val dialog: Dialog, private val keyword: String) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // The dialog closes before the publish request starts, whatever that request returns.
        dialog.dismiss()

        val h = scope.fragment.viewModel
        h.asyncRequest(PublishCommentAction(h, keyword), PublishErrorHandler(h))
    }
}
