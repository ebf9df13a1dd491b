/*
 * Routes a click on one of a comment's views to the matching optional listener on
 * NewsDetailMultipleAdapter: like, report, delete or reply, chosen by id. If the adapter has no
 * listener set for that action, the click does nothing.
 */
package unnamed

import android.view.View
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.detail.news.NewsDetailMultipleAdapter

/**
 * Each instance is bound to one comment. commentBean must be an ArticleVideoComment, or the cast
 * throws ClassCastException on click.
 */
class NewsDetailCommentClick(
    @JvmField val id: Int,
    @JvmField val adapter: Any,
    @JvmField val commentBean: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (id) {
            0 -> (adapter as NewsDetailMultipleAdapter).commentLikeClickListener?.invoke(commentBean as ArticleVideoComment)
            // Only the report listener also receives the clicked view.
            1 -> (adapter as NewsDetailMultipleAdapter).commentReportClickListener?.invoke(commentBean as ArticleVideoComment, view)
            2 -> (adapter as NewsDetailMultipleAdapter).commentDeleteClickListener?.invoke(commentBean as ArticleVideoComment)
            // Ids 3 to 7 all open the comment's replies, so several views share one action.
            3 -> (adapter as NewsDetailMultipleAdapter).commentReplyClickListener?.invoke(commentBean as ArticleVideoComment)
            4 -> (adapter as NewsDetailMultipleAdapter).commentReplyClickListener?.invoke(commentBean as ArticleVideoComment)
            5 -> (adapter as NewsDetailMultipleAdapter).commentReplyClickListener?.invoke(commentBean as ArticleVideoComment)
            6 -> (adapter as NewsDetailMultipleAdapter).commentReplyClickListener?.invoke(commentBean as ArticleVideoComment)
            7 -> (adapter as NewsDetailMultipleAdapter).commentReplyClickListener?.invoke(commentBean as ArticleVideoComment)
            else -> throw NullPointerException()
        }
    }
}
