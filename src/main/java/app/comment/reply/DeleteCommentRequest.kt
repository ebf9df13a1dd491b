/*
 * Deletes the page's comment on the server, then flags the view model refreshed and broadcasts the
 * deletion.
 */
package app.comment.reply

import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.ReplyPage
import app.network.ApiClient

class DeleteCommentRequest(val viewModel: ReplyViewModel, val reply: ReplyPage) {
    suspend fun execute() {
        val id = reply.id.toString()
        // If this call throws, the refresh flag and the event below are skipped.
        ApiClient.apiService.deleteComments(id).apiData()
        viewModel.refreshed.value = true
        val comment = viewModel.toArticleVideoComment()
        LiveEventBus.get("on_main_comment_deleted", ArticleVideoComment::class.java)
            .post(
                comment
            )
    }
}
