/*
 * Turns a click on a comment row into a call on one of CommentAdapter's callbacks. The variant
 * given at construction picks the callback. The comment's position is looked up in the adapter's
 * data at click time, so it matches the list as it stands then.
 */
package unnamed

import android.view.View

import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.play.pager.comment.CommentAdapter

class CommentItemClickListener(@JvmField val variant: Int,
                               @JvmField val adapter: Any,
                               @JvmField val comment: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (variant) {
            0 -> {
                val commentAdapter = adapter as CommentAdapter
                // Variants 0 through 4 all fire onDeleteClick. If the comment has left the data
                // list, indexOf gives -1 and the callback receives it unchanged. A null callback
                // makes the click a no-op.
                commentAdapter.onDeleteClick?.invoke(commentAdapter.data.indexOf(comment as ArticleVideoComment))
            }
            1 -> {
                val commentAdapter = adapter as CommentAdapter
                commentAdapter.onDeleteClick?.invoke(commentAdapter.data.indexOf(comment as ArticleVideoComment))
            }
            2 -> {
                val commentAdapter = adapter as CommentAdapter
                commentAdapter.onDeleteClick?.invoke(commentAdapter.data.indexOf(comment as ArticleVideoComment))

            }
            3 -> {
                val commentAdapter = adapter as CommentAdapter
                commentAdapter.onDeleteClick?.invoke(commentAdapter.data.indexOf(comment as ArticleVideoComment))
            }
            4 -> {
                val commentAdapter = adapter as CommentAdapter
                commentAdapter.onDeleteClick?.invoke(commentAdapter.data.indexOf(comment as ArticleVideoComment))
            }
            5 -> {
                val commentAdapter = adapter as CommentAdapter
                // Only this variant passes the clicked view on, and the !! throws if onClick is
                // called with a null view.
                commentAdapter.onChildCommentClick?.invoke(commentAdapter.data.indexOf(comment as ArticleVideoComment), view!!)
            }
            6 -> {
                val commentAdapter = adapter as CommentAdapter
                commentAdapter.onReportClick?.invoke(commentAdapter.data.indexOf(comment as ArticleVideoComment))
            }
            else -> throw NullPointerException()
        }
    }
}
