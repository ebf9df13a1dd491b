/*
 * Adapts the adapter library's load-more callback so each load-more event calls the fragment's
 * loadComment.
 */
package app.comment.reply

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment

class LoadMoreListener(val fragment: CommentReplyFragment) : OnLoadMoreListener {
    override fun onLoadMore() {
        fragment.loadComment()
    }
}
