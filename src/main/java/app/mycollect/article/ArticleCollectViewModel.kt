/*
 * Loads one page of collected articles at pageIndex through asyncRequest and publishes it in
 * articles. An empty page goes to updateLoadState with the two flags and leaves the list
 * unchanged. A refresh or first load replaces the list, and a load-more appends to it.
 */
package app.mycollect.article

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.network.ApiClient
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.PageData

class ArticleCollectViewModel : BaseViewModel() {

    val loading = MutableLiveData<Boolean>()
    val done = MutableLiveData<Boolean>()
    val articles = MutableLiveData<List<News>>()

    fun loadData(refresh: Boolean, loadMore: Boolean) {
        asyncRequest({
            val pd: PageData<News> = ApiClient.apiService.getCollectOrHistoryArticles(1, 0,pageIndex).apiData()
            if (pd.data.isEmpty()) updateLoadState(loadMore, refresh)
            else {
                if (loadMore) {
                    // For a load-more, the page is appended to the current list, or to a new empty
                    // list if none was published yet. The list is then reassigned so observers see
                    // the change.
                    val value = (articles.value ?: arrayListOf()) as MutableList<News>
                    value.addAll(pd.data)
                    articles.value = value
                }
                else {
                    articles.value = pd.data
                }
            }
        }, isRefresh = refresh, isLoadMore = loadMore)
    }
}
