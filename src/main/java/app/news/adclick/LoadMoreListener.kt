/*
 * On each load-more request, fetches news for the view model's current category, passing false and
 * then true before it.
 */
package app.news.adclick

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment

class LoadMoreListener(val fragment: NewsListFragment) :
    OnLoadMoreListener {

    override fun onLoadMore() {
        fragment.viewModel.fetchNews(
            false,
            true,
            fragment.viewModel.categoryId
        )
    }
}
