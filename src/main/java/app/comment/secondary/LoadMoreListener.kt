/*
 * When the adapter asks for more secondary comments, reloads the message through the activity's
 * loadMessageFromIntent.
 */
package app.comment.secondary

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity

/**
 * Load-more listener for secondary comment list.
 */
class LoadMoreListener(
    private val activity: MessageDetailActivity
) : OnLoadMoreListener {
    override fun onLoadMore() {
        MessageDetailActivity.loadMessageFromIntent(activity)
    }
}
