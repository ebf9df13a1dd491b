/*
 * Callback that closes the given dialog, then has the owning activity's view model publish the
 * stored text as a comment on that activity's news id.
 */
package app.news.comment.actions

import android.app.Dialog
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity

class DialogConfirmListener(
    private val owner: NewsDetailActivity,
    private val dialog: Dialog,
    private val content: String
) : (Boolean) -> Unit {
    override fun invoke(isDelete: Boolean) {
        dialog.dismiss()
        val activity = owner
        val newsId = activity.newsId
        activity.viewModel.apply {
            publishComment(newsId, content)
        }
    }
}
