/*
 * Holds the history article list and its loading flags, and fetches pages from the server into
 * that list.
 */
package app.history.article.action

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.network.ApiClient
import com.x1262880469.bpo.model.bean.News

/**
 * 历史文章列表视图模型.
 */
class ArticleHistoryViewModel : BaseViewModel() {
    val loading = MutableLiveData<Boolean>()
    val finished = MutableLiveData<Boolean>()
    /**
     * Replaced on a fresh load, grown in place on load-more.
     */
    val articleList = MutableLiveData<MutableList<News>>()

    /**
     * 加载历史文章列表.
     * @param showLoading 是否显示加载动画.
     * @param isLoadMore 是否是加载更多.
     */
    fun loadArticles(showLoading: Boolean, isLoadMore: Boolean) {
        asyncRequest({
            val result = ApiClient.apiService.getCollectOrHistoryArticles(1, 1, pageIndex).apiData()
            // An empty page leaves the list as it is and only updates the load state.
            if (result.data.isEmpty()) {
                updateLoadState(isLoadMore, showLoading)
            } else {
                if (isLoadMore) {
                    // Appends into the current list, or a new one if unset, and sets it back so
                    // observers fire.
                    val value = articleList.value ?: arrayListOf()
                    value.addAll(result.data)
                    articleList.value = value
                } else
                    articleList.value = result.data
            }
        }, isRefresh = showLoading, isLoadMore = isLoadMore)
    }
}
