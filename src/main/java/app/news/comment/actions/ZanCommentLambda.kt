/*
 * Runs after the login gate. If no request is in flight, it sets isRefreshing and starts
 * ZanCommentTask, with LogErrorTask clearing the flag on failure.
 */
package app.news.comment.actions

import com.x1262880469.bpo.model.bean.ArticleVideoComment

class ZanCommentLambda(
    private val parent: CommentLikeClickLambda,
    private val comment: ArticleVideoComment
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        val presenter = parent.activity.viewModel
        if (!presenter.isRefreshing) {
            presenter.isRefreshing = true
            presenter.asyncRequest(ZanCommentTask(presenter, comment), LogErrorTask(presenter), null, false, false, false, false)
        }
    }
}
