/*
 * Runs a like or unlike of one video comment through the fragment's view model. The view model's
 * isLoading flag is set before the request starts, so any tap that arrives while it is still set
 * returns at once and no second request is sent.
 */
package app.ui.comment

import app.detail.comment.CommentErrorHandler
import app.detail.comment.ZanCommentAction
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.play.pager.comment.VideoCommentFragment

/**
 * 登录后给一条视频评论点赞或取消点赞；请求进行中时忽略重复点击。
 */
class CommentPageLoadAction(
    private val fragment: VideoCommentFragment,
    private val comment: ArticleVideoComment,
    private val isLike: Boolean
) : (Boolean) -> Unit {
    /**
     * isLogin is not read, so the request is the same whether login has just finished or had
     * already happened.
     */
    override fun invoke(isLogin: Boolean) {
        val viewModel = fragment.viewModel
        if (viewModel.isLoading) return
        viewModel.isLoading = true
        viewModel.asyncRequest(
            ZanCommentAction(viewModel, comment, isLike)::invoke,
            CommentErrorHandler(viewModel)::invoke,
            showLoading = false
        )
    }
}
