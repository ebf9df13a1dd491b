/*
 * Opens a CommentReplyFragment dialog for the tapped comment, built from its id and a fixed
 * argument of 1.
 */
package app.news.comment.actions

import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity

class OpenCommentReplyAction(
    private val activity: NewsDetailActivity
) : Function1<ArticleVideoComment, Unit> {
    
    override fun invoke(comment: ArticleVideoComment) {
        CommentReplyFragment.factory.newInstance(comment.id, 1).showDialog(
            activity.supportFragmentManager,
            comment.huifu == 0
        )
    }
}
