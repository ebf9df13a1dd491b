/*
 * Toggles a comment's like. When mine is 1 (already liked), it sends operation 2 to unlike, and
 * otherwise sends 1 to like. It then posts the comment id on the matching bus channel.
 */
package app.news.comment.actions

import app.network.ApiClient
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.model.bean.ArticleVideoComment

class ZanCommentTask(
    private val presenter: NewsDetailViewModel,
    private val comment: ArticleVideoComment
) : suspend () -> Unit {
    override suspend fun invoke() {
        val id = comment.id
        val op = if (comment.mine == 1) 2 else 1
        // The event below is posted only when the server accepts the request.
        ApiClient.apiService.zanComment(id, op).apiData()
        if (comment.mine == 1) {
            LiveEventBus.get(
                "on_main_comment_cancel_zan",
                Int::class.javaObjectType
            ).post(comment.id)
        } else {
            LiveEventBus.get("on_main_comment_zan", Int::class.javaObjectType)
                .post(comment.id)
        }
        // This line is reached only on success; on failure, LogErrorTask clears the flag instead.
        presenter.isRefreshing = false
    }
}
