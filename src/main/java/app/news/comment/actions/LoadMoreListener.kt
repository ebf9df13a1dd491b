/*
 * Load-more listener for the news detail list. While comment items exist, it starts
 * LoadCommentPageAction if more pages remain, and otherwise updates the load state. With no
 * comment items, it passes the adapter and LoadState.END to r.N1.
 */
package app.news.comment.actions

import l0.w.r
import app.loadmore.LoadState
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity

class LoadMoreListener(private val activity: NewsDetailActivity) : OnLoadMoreListener {
    override fun onLoadMore() {
        // item type 10 marks comment entries
        if (activity.getAdapter().data.filter { (it as MultiItemEntity).itemType == 10 }.any()) {
            activity.viewModel.let { vm ->
                if (vm.canLoadMore) vm.asyncRequest(LoadCommentPageAction(vm)::invoke, null, null, false, true, true, false)
                else vm.updateLoadState(true, false)
            }
        } else {
            r.N1(activity.getAdapter(), LoadState.END)
        }
    }
}
