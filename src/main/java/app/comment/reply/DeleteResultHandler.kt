/*
 * Handles a failed delete request. Only an ApiException with code 2000 is treated as a completed
 * delete: it sets deleted on the view model and posts the main comment on the bus.
 */
package app.comment.reply

import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import app.network.ApiException

class DeleteResultHandler(private val viewModel: ReplyViewModel) {
    suspend operator fun invoke(error: Exception) {
        if (error is ApiException && error.code == 2000) {
            viewModel.deleted.value = true
            val articleVideoComment = viewModel.toArticleVideoComment()
            LiveEventBus.get(
                "on_main_comment_deleted",
                ArticleVideoComment::class.java
            ).post(articleVideoComment)
        }
    }
}
