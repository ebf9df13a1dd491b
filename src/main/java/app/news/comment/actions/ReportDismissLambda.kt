/*
 * Callback that calls publishComment with the activity's news id and the stored reason text, then
 * dismisses the dialog.
 */
package app.news.comment.actions

import android.app.Dialog
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity

class ReportDismissLambda(
    private val owner: NewsDetailActivity,
    private val reason: String,
    private val dialog: Dialog
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val activity = owner
        activity.viewModel.publishComment(activity.newsId, reason)
        dialog.dismiss()
    }
}
