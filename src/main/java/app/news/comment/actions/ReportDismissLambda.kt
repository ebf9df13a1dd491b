package app.news.comment.actions

import android.app.Dialog

class ReportDismissLambda(
    private val owner: CommentController,
    private val reason: String,
    private val dialog: Dialog
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val activity = owner.activity
        // Ignores the callback flag; publishes the stored reason for the activity's current news.
        activity.viewModel.publishComment(activity.newsId, reason)
        dialog.dismiss()
    }
}
