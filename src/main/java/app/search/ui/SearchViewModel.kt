/*
 * Holds the search state: paged news results for a keyword and a search history kept per language.
 * loadNews pages through results using page and lastUpdateTime, which each request both reads and
 * updates. The history coroutines read and write storage under historyKey.
 */
package app.search.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.viewmodel.BaseViewModel
import app.language.LanguageHelper
import app.network.ApiClient
import app.ui.text.AppLogger
import app.ui.text.CacheWriteCoroutine
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.api.ApiResult
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.NewsListObj
import kotlinx.coroutines.launch
import l0.w.r

class SearchViewModel : BaseViewModel() {
    /**
     * Number of the last page requested; 0 means none yet, so the next request asks for page 1.
     */
    var page: Int = 0
    val newsList: MutableLiveData<MutableList<News>> = MutableLiveData<MutableList<News>>()
    val historyList: MutableLiveData<List<String>> = MutableLiveData<List<String>>()
    /**
     * updateTime of the last item received, sent with the next request; it is reset together with
     * page whenever a search restarts.
     */
    var lastUpdateTime: String = ""
    var keyword: String = ""
    val historyKey: String

    init {
        val builder = StringBuilder("historyKeyword_")
        var languageType: Int = LanguageHelper.languageType
        // 0 means the language type is not known yet; the value fetched here is stored back so
        // later view models skip this lookup.
        if (languageType == 0) {
            languageType =
                (r.A0(
                    "app_language", App.instance,
                    "save_language", 1
                ) as Number).toInt()
            LanguageHelper.languageType = languageType
            AppLogger.i("RowanP", "getLanguageType=" + languageType)
        }
        // For example, language type 2 gives the key historyKeyword_2, so each language keeps its
        // own history.
        historyKey = builder.append(languageType).toString()
    }

    /**
     * loadMore true restarts from page 1; cache true appends the new page to newsList instead of
     * replacing it.
     */
    fun loadNews(loadMore: Boolean, cache: Boolean) {
        if (loadMore) {
            lastUpdateTime = ""
            page = 0
        }
        asyncRequest(
            block = {
                val page: Int = this.page + 1
                this.page = page
                val news: ApiResult<NewsListObj> =
                    ApiClient.apiService.getSearchNewsListObj(
                        keyword,
                        page.toString(),
                        lastUpdateTime
                    )
                if (news.apiData().list.isNotEmpty()) {
                    for (bn: News in news.apiData().list) {
                        bn.highLightText = this.keyword
                    }
                    // The next request continues after this item; after the first load page is 1,
                    // so the next call asks for page 2.
                    lastUpdateTime = news.apiData().list.last().updateTime
                    if (cache) {
                        val dataList: MutableList<News> =
                            newsList.value ?: mutableListOf<News>()
                        dataList.addAll(news.apiData().list)
                        newsList.value = dataList
                    } else {
                        newsList.value = news.apiData().list.toMutableList()
                    }
                    // Only a non-empty page returns here; an empty page falls through, undoes the
                    // page increment and calls updateLoadState.
                    return@asyncRequest
                }

                // An empty page is not counted
                this.page--
                updateLoadState(cache, loadMore)
            },
            isRefresh = loadMore,
            isLoadMore = cache
        )
    }

    /**
     * A refresh restarts from the first page; a load-more appends the next page.
     */
    fun loadData(isRefresh: Boolean, isLoadMore: Boolean) {
        loadNews(loadMore = isRefresh, cache = isLoadMore)
    }

    /**
     * Searches [keyword] from the first page, replacing the shown results.
     */
    fun doSearchNews(keyword: String) {
        this.keyword = keyword
        lastUpdateTime = ""
        page = 0
        loadNews(loadMore = false, cache = false)
    }

    fun saveSearchHistory(keyword: String) {
        viewModelScope.launch { SaveHistoryCoroutine(this@SearchViewModel, keyword).invoke() }
    }

    fun loadSearchHistory() {
        viewModelScope.launch { LoadHistoryCoroutine(this@SearchViewModel).invoke() }
    }

    /**
     * Empties the stored history of the current language.
     */
    fun cleanHistory() {
        val app = App.instance
        // Only the stored copy is cleared; historyList keeps its entries until loadSearchHistory
        // runs again.
        r.j1({ CacheWriteCoroutine.write(app, "[]", historyKey) })
    }
}
