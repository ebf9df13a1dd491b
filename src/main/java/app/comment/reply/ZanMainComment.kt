/*
 * Sends a like (status 1) or unlike (status 2) for the main reply page. It then posts the page id
 * on the matching bus channel and flips the like state of the view model's cached page.
 */
package app.comment.reply

import app.network.ApiClient
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.model.bean.ReplyPage

class ZanMainComment(
    private val viewModel: ReplyViewModel,
    private val page: ReplyPage,
    private val isZan: Boolean
)  {
    suspend operator fun invoke() {
        // 1：点赞 2：取消点赞
        val status = if (isZan) 1 else 2
        // The event and local flip happen only when the server accepts the request.
        ApiClient.apiService.zanComment(page.id, status).apiData()
        if (isZan) LiveEventBus.get("on_main_comment_zan", Int::class.javaObjectType).post(page.id)
        else LiveEventBus.get("on_main_comment_cancel_zan", Int::class.javaObjectType).post(page.id)

        // 这里也要同步更新主评论的点赞状态
        viewModel.replyPage.value?.let { page ->
            if (page.mine == 1) {
                page.mine = 0
                page.zan = page.zan - 1
            } else {
                page.mine = 1
                page.zan = page.zan + 1
            }
            viewModel.replyPage.value = page
        }
        // loading is reset only on this success path.
        viewModel.loading = false
    }
}
