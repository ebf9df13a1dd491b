/*
 * Sends a like-status request for one secondary comment and posts its id on a bus channel chosen
 * by its mine flag. It then updates that comment's entry in the view model's reply list.
 */
package app.comment.reply

import app.network.ApiClient
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.model.bean.SecondaryComment

class ZanSecondaryComment(
    private val viewModel: ReplyViewModel,
    private val comment: SecondaryComment
)  {
    suspend operator fun invoke() {
        // The arguments are the comment id, its pingId, the loaded page's aid (0 when no page is
        // loaded), and status 1 when mine is 1, otherwise 2.
        ApiClient.apiService.doZanSecondaryComment(
            comment.id,
            comment.pingId,
            viewModel.replyPage.value?.aid ?: 0,
            if (comment.mine == 1) 1 else 2
        ).apiData()
        if (comment.mine == 1)
            LiveEventBus.get("on_main_comment_zan", Int::class.javaObjectType).post(comment.id)
        else
            LiveEventBus.get("on_main_comment_cancel_zan", Int::class.javaObjectType)
                .post(comment.id)

        // 更新次评论点赞状态
        val target = if (comment.mine == 1) 1 else 0
        // The entry is matched by id in the current list. If no entry matches, nothing changes and
        // value is not set again.
        viewModel.replyList.value?.let { replies ->
            replies.find { it.id == comment.id }?.let { rep ->
                if (target == 1) {
                    rep.mine = 1
                    rep.zan += 1
                } else {
                    rep.mine = 0
                    rep.zan -= 1
                }
                viewModel.replyList.value = replies
            }
        }
        // loading is cleared only after the request and the update finish without throwing.
        viewModel.loading = false
    }
}
