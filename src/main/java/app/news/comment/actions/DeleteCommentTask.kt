/*
 * Deletes one comment on the server, then removes it from the view model and broadcasts the
 * comment on on_main_comment_deleted.
 */
package app.news.comment.actions

import l0.w.r
import app.network.ApiClient
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.R

class DeleteCommentTask(
    private val presenter: NewsDetailViewModel,
    private val comment: ArticleVideoComment
) : suspend () -> Unit {
    override suspend fun invoke() {
        val articleVideoCommentId = comment.id.toString()

        // If this call throws, every later step is skipped, so the comment stays in local state.
        ApiClient.apiService.deleteComments(articleVideoCommentId).apiData()
        presenter.deleteComment(comment.id)
        r.U1(R.string.comment_delete_success, 0, 2)
        LiveEventBus.get("on_main_comment_deleted", ArticleVideoComment::class.java)
            .post(comment)
    }
}
