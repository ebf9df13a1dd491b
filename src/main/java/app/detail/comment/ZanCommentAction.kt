/*
 * Toggles a like on a comment. The request sends 2 when comment.mine is 1 (a cancel) and 1
 * otherwise. After the call, it posts the comment id on the matching cancel or like event channel.
 * It then applies the caller's like flag through updateLike and clears loading.
 */
package app.detail.comment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import app.network.ApiClient

/**
 * 评论点赞
 */
class ZanCommentAction(
    private val viewModel: ImageSetCommentViewModel,
    private val comment: ArticleVideoComment,
    private val like: Boolean
) {
    suspend operator fun invoke() {
        // 评论点赞 | 取消评论点赞
        ApiClient.apiService.zanComment(
            comment.id,
            if (comment.mine == 1) 2 else 1
        ).apiData()
        // 取消点赞
        if (comment.mine == 1) {
            LiveEventBus.get(
                "on_main_comment_cancel_zan", Int::class.javaObjectType
            ).post(comment.id)
        } else {
            LiveEventBus.get(
                "on_main_comment_zan", Int::class.javaObjectType
            ).post(comment.id)
        }
        // 更新点赞状态
        viewModel.updateLike(comment.id, like)
        viewModel.isLoading = false
    }
}
