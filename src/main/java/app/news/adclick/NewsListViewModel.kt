/*
 * Loads pages of news from the API, merges them with a locally cached copy, places ads between the
 * items and publishes the result through newsList. fetchNews picks one of three endpoints by
 * systemConfigId. The id 100000 selects a feed that goes through mergeWithCache and posts a
 * LikeNum count on the event bus; other ids append to or replace the list directly. loadCache
 * fills cachedNews, cacheUpdateTime and hasCache, which fetchNews reads on empty results and in
 * its fallback block, so the cache is only used after loadCache has run. insertAds keeps adOffset
 * and hasInsertedAd between calls, so ad spacing continues across pages until a non-load-more
 * fetch with data resets adOffset to 0.
 */
package app.news.adclick

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.ad.MoshiHolder
import app.ads.GilosAdsCache
import app.base.viewmodel.BaseViewModel
import app.language.LanguageHelper
import app.loadmore.LoadState
import app.loadsir.PageState
import app.network.ApiClient
import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import app.ui.text.CacheReadCoroutine
import app.ui.text.CacheWriteCoroutine
import app.ui.text.OffsetSettings as Offset
import app.ui.text.d
import app.ui.text.log
import app.util.formatCreateTime
import l0.w.r
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.squareup.moshi.Types
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class NewsListViewModel : BaseViewModel() {
    /**
     * Holds the running fetch so that a new fetchNews call cancels it before starting another.
     */
    private var loadJob: Job? = null
    /**
     * List index of the last ad slot, carried between insertAds calls so that spacing continues on
     * the next page; reset to 0 when a first page or refresh returns data.
     */
    private var adOffset = 0
    /**
     * Set after an ad is inserted, so the next slot is pushed one further to account for the ad
     * row itself.
     */
    private var hasInsertedAd = false
    /**
     * Server time from the feed for systemConfigId 100000; while nonzero, fillCreateTimes formats
     * relative to it instead of the end of today.
     */
    private var timestamp = 0

    val newsList = MutableLiveData<MutableList<MultiItemEntity>>()
    /**
     * Paging cursor sent to the API on non-refresh requests; it takes the updateTime of the last
     * item received, or cacheUpdateTime when the result is empty or the request falls back to the
     * cache.
     */
    private var lastUpdateTime = ""

    @JvmField val colorScheme = App.instance.resources.getIntArray(R.array.color_scheme)
    @JvmField var categoryId = -1

    val hasCache = MutableLiveData<Boolean>()
    private var cacheUpdateTime = ""
    private var cachedNews: List<News> = mutableListOf()
    val isRefreshing = MutableLiveData<Boolean>()

    /**
     * Result of mergeWithCache: the list to show and the number of new items that are not pinned
     * as TOP, which is posted as LikeNum.
     */
    data class LikeList(val list: MutableList<MultiItemEntity>, val num: Int)


    /**
     * Fills createTime on each item from its updateTime, parsed as an Int of seconds.
     */
    private fun fillCreateTimes(list: List<News>) {
        if (timestamp != 0) { // recommend list
            list.forEach { news ->
                news.createTime = news.updateTime.toInt().formatCreateTime(timestamp)
            }
        } else {
            list.forEach { news ->
                val updateTime = news.updateTime.toInt()
                // A fresh Calendar for each item, set to 23:59:59 today in local time, so the
                // reference point is the end of the current day in seconds.
                val calendar = Calendar.getInstance()
                calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    23, 59, 59
                )
                val endOfToday = (calendar.timeInMillis / 1000).toInt()
                news.createTime = updateTime.formatCreateTime(endOfToday)
            }
        }
    }

    private fun reloadNews(isLoadMore: Boolean, isRefresh: Boolean) {
        updateLoadState(isLoadMore, isRefresh)
    }

    /**
     * Runs on the IO dispatcher and returns a LikeList; it reads newsList.value but does not
     * assign it, leaving that to fetchNews.
     */
    private suspend fun mergeWithCache(
        list: List<News>,
        isRefresh: Boolean,
        isLoadMore: Boolean,
        cachedNews: List<News>,
    ) = withContext(Dispatchers.IO) {
        // A refresh that brings a full page of 10 or more items replaces the list outright; the
        // count covers only the items that are not TOP.
        if (isRefresh && list.size >= 10) {
            val data = mutableListOf<News>()
            data.addAll(list)
            var i = data.filter { it.tag != "TOP" }.size
            LikeList(data as MutableList<MultiItemEntity>, i)
        } else {
            "过滤前服务器的数据个数${list.size}".log()
            // 刷新时只保留旧列表中非置顶的新闻
            val currentValue = newsList.value
            // On a refresh with at least two shown items, old TOP items are dropped so the fresh
            // TOP items from the server replace them instead of being duplicated.
            val currentList: MutableList<MultiItemEntity> =
                if (currentValue != null && currentValue.size >= 2 && isRefresh) {
                    currentValue.filter { it is News && it.tag != "TOP" }.toMutableList()
                } else {
                    // A copy: the adapter holds the shown list itself, and its differ skips a list
                    // that is the one it already shows.
                    newsList.value?.toMutableList() ?: mutableListOf()
                }
            //首先过滤本次获取到的数据,TAG为TOP的置顶
            val topNewsList = list.filter { it.tag == "TOP" }
            // Drops non-TOP items already shown, using equals on the entities, so paging over
            // overlapping results adds no duplicates; TOP items are always kept.
            val secondNewsList =
                list.filter { it.tag != "TOP" }.filter { !currentList.contains(it) }
            val mutableList = (topNewsList + secondNewsList).toMutableList()
            var i = secondNewsList.size
            "过滤后个数${mutableList.size}".log()
            val last = mutableList.lastOrNull()
            // A trailing item of type 5 is removed when the batch is short (under 10). Its
            // videoSet still adjusts the count whether or not it is removed: for example, 6 new
            // items, the last with 3 videos, give 6 − 1 + 3 = 8.
            if (mutableList.size > 0 && last!!.itemType == 5) {
                if (mutableList.size < 10) {
                    mutableList.removeAt(mutableList.size - 1)
                }
                if (last.videoSet.isNotEmpty()) {
                    i -= 1
                    i += last.videoSet.size
                }
            }
            if (mutableList.size > 0) {
                // Refreshed items go to the top of the list, while other batches are appended at
                // the end.
                if (isRefresh) {
                    currentList.addAll(0, mutableList)
                } else {
                    currentList.addAll(mutableList)
                }
            }

            // Only on a plain first load with a short batch are cached items appended after the
            // fresh ones, skipping any already present, so that the screen is not left almost
            // empty.
            if (!isRefresh && !isLoadMore && mutableList.size < 10) {
                // 如果只是请求了一次，且开启了缓存，把缓存中的数据添加到现有数据后面（去掉重复）
                val cachedList = cachedNews.filter { !currentList.contains(it) }
                fillCreateTimes(cachedList)
                currentList.addAll(cachedList)
                "过滤添加了缓存后的个数${currentList.size}".log()
            }
            LikeList(currentList, i)
        }
    }

    /**
     * Must run before fetchNews for the cache fallback to work; it reads the entry keyed by
     * language and categoryId.
     */
    fun loadCache() {
        asyncRequest({
            val content = withContext(Dispatchers.IO) {
                CacheReadCoroutine.read(
                    this,
                    App.instance,
                    "news_list_${LanguageHelper.getLanguageType()}_$categoryId"
                )
            }
            // Any parse failure, including missing content, is turned into null and so into an
            // empty cache, with hasCache false.
            val list: List<News>? = try {
                MoshiHolder.moshi.adapter<List<News>>(
                    Types.newParameterizedType(List::class.java, News::class.java)
                ).fromJson(content)
            } catch (e: Exception) {
                null
            }
            cachedNews = list?.toMutableList() ?: mutableListOf()
            // TOP items are dropped from the cache so that outdated pinned items never reappear.
            cachedNews = cachedNews.filter { it.tag != "TOP" }.toMutableList()
            if (cachedNews.isNotEmpty()) {
                // The last cached item's updateTime becomes the cursor that fetchNews uses when it
                // falls back to the cache.
                cacheUpdateTime = cachedNews.last().updateTime
                hasCache.value = true
            } else {
                hasCache.value = false
            }
        }, showLoading = false)
    }

    /**
     * Sends one click-report event with page URL, ad source and categoryId as extra data.
     */
    fun reportAdEvent(
        pageId: String,
        eventId: Int,
        eventType: String,
        targetName: String,
        fromAdvertisement: String = "Corvana",
        targetId: String,
        pageUrl: String,
        closeType: String? = ""
    ) {
        val params = mutableMapOf(
            "pageUrl" to pageUrl,
            "fromAdvertisement" to fromAdvertisement,
            "fromCategoryId" to categoryId.toString(),
        )
        // 只有 closeType 非空时才添加到 params
        if (!closeType.isNullOrEmpty()) {
            params["Closetype"] = closeType
        }
        AnalyticsReporter.logEvent(
            ClickReportData(
                pageId = pageId,
                eventId = eventId.toString(),
                eventType = eventType,
                targetId = targetId,
                targetName = targetName,
                extDataMap = params
            )
        )
    }

    /**
     * Inserts ads into data in place and returns the same list. Example with an offset of 5, 12
     * items and no earlier ad: the first slot is 10 (5 when isYouIkeAd is true). After an ad is
     * placed there, the next slot is 10 + 5 + 1 = 16, which is past the 13 items, so adOffset
     * steps back to 11 and the loop stops.
     */
    private fun insertAds(
        data: MutableList<MultiItemEntity>,
        isYouIkeAd: Boolean
    ): List<MultiItemEntity> {
        var isUpLating = true
        while (adOffset <= data.size) {
            if (adOffset != 0) {
                adOffset += Offset.offset + if (hasInsertedAd) 1 else 0
            } else {
                if (isYouIkeAd) {
                    adOffset += Offset.offset
                } else {
                    adOffset += Offset.offset * 2
                }
            }
            hasInsertedAd = false
            "Offset:${Offset.offset}，广告准备插入位置${adOffset}，列表长度${data.size}".d()
            // A slot exactly at data.size is allowed, which appends the ad at the end.
            if (adOffset <= data.size) {
                // When no full gap remains after this slot, this is the last ad that fits in the
                // current data (isUpLating = false).
                if (adOffset + Offset.offset > data.size) {
                    "${adOffset}插入要请求广告数据".d()
                    isUpLating = false
                }
                "${adOffset}开始请求广告数据".d()
                var ad: MultiItemEntity? = null
                //从广告缓存池中获取广告缓存
                "开始获取广告平台${Offset.extraCount}的广告".d()
                // Remembers the ad source tried last, so that the same source is not queried twice
                // in a row when the queue repeats it.
                var adPoll = -1//轮询的方式获取广告平台

                run getAd@{
                    // Makes one pass over offsetQueue. Each step takes the entry at
                    // Offset.cachedValue, wrapping it to 0 at the end, and stops at the first
                    // source that returns an ad. Because cachedValue lives on Offset, the
                    // round-robin position carries over to the next slot and the next call.
                    for (index in Offset.offsetQueue.indices) {
                        if (Offset.cachedValue >= Offset.offsetQueue.size) {
                            Offset.cachedValue = 0
                        }
                        if (Offset.cachedValue < Offset.offsetQueue.size) {
                            val get = Offset.offsetQueue.get(index = Offset.cachedValue)
                            Offset.extraCount = get
                            "切换后，当前广告平台${Offset.extraCount}".d()
                            Offset.cachedValue++
                        }
                        if (adPoll != Offset.extraCount) {
                            // Source 1 is read from GilosAdsCache with type 5 and the current
                            // categoryId; any other source comes from Offset.pools at that index.
                            ad = if (Offset.extraCount == 1) {
                                GilosAdsCache.getAd(5, categoryId)
                            } else {
                                Offset.pools[Offset.extraCount].takeAd()
                            }
                            if (ad != null) {
                                "返回广告平台${Offset.extraCount}的广告".d()
                                return@getAd
                            }
                        }
                        adPoll = Offset.extraCount
                    }
                    "返回广告平台，都没有广告".d()
                }
                // When every source is empty the slot stays empty, adOffset still advances, and
                // hasInsertedAd stays false, so the next slot is only one offset further.
                if (ad != null) {
                    data.add(adOffset, ad!!)
                    hasInsertedAd = true
                    "广告插入成功$adOffset".d()
                }
            } else {
                // Undoes the last advance, so that the next call, with more items, tries this same
                // slot again first.
                adOffset -= Offset.offset + if (hasInsertedAd) 1 else 0
                "广告下标复位$adOffset".d()
                break
            }
        }
        return data
    }

    /**
     * Entry point for first load, pull-to-refresh and load-more. An empty string as the cursor on
     * refresh asks for the newest page.
     */
    fun fetchNews(isRefresh: Boolean, isLoadMore: Boolean, systemConfigId: Int) {
        loadJob.cancelJob()
        loadJob = asyncRequest({
            val data = if (systemConfigId != 100000) {
                if (systemConfigId == 0) {
                    val result = ApiClient.apiService.getLastNews(pageIndex, if (isRefresh) "" else lastUpdateTime)
                    result.apiData().list
                } else {
                    val result = ApiClient.apiService.getNewsListObj(
                        if (isRefresh) "" else lastUpdateTime,
                        systemConfigId,
                        pageIndex
                    )
                    result.apiData().list
                }
            } else {
                // The first argument is 2 for load-more and 1 otherwise; the response also
                // supplies the timestamp used by fillCreateTimes.
                val result = ApiClient.apiService.getYouLike(
                    if (isLoadMore) 2 else 1, pageIndex
                )
                timestamp = result.apiData().timestamp
                result.apiData().list
            }
            // An empty page changes only the page and load state, never the shown list, except on
            // a plain first load of feed 100000, where cached items are shown instead.
            if (data.isEmpty()) {
                if (systemConfigId == 100000) {
                    when {
                        isRefresh -> {
                            refreshingState.value = false
                            dataState.value = PageState.SUCCESS
                        }

                        isLoadMore -> loadState.value = LoadState.COMPLETED
                        else -> {
                            if (cachedNews.isEmpty()) {
                                dataState.value = PageState.EMPTY
                            } else {
                                val data = mutableListOf<MultiItemEntity>()
                                data.addAll(cachedNews)
                                newsList.value = data
                                dataState.value = PageState.SUCCESS
                            }
                        }
                    }
                    // A count of 0 is posted so that listeners on you_like_ok are told even when
                    // no items arrived.
                    val likeNum = NewsListFragment.LikeNum(0, isLoadMore)
                    LiveEventBus.get("you_like_ok", NewsListFragment.LikeNum::class.java)
                        .post(likeNum)
                } else {
                    reloadNews(isLoadMore, isRefresh)
                }
                if (hasCache.value == true) {
                    lastUpdateTime = cacheUpdateTime
                }
                return@asyncRequest
            }
            // The cursor moves only after a non-empty page, so a failed or empty request asks
            // again from the same point.
            lastUpdateTime = data.last().updateTime

            if (isLoadMore) {
                // A copy, so the adapter's differ sees a new list and inserts the new rows.
                val upData: MutableList<MultiItemEntity> = newsList.value?.toMutableList() ?: mutableListOf()
                if (systemConfigId == 100000) {
                    // Feed 100000 merges load-more pages through mergeWithCache, which removes
                    // duplicates against the shown list; other ids append the page as it is.
                    val (list, num) = mergeWithCache(data, isRefresh, isLoadMore, cachedNews)
                    insertAds(list, true)
                    newsList.value = list
                    val likeNum = NewsListFragment.LikeNum(num, isLoadMore)
                    LiveEventBus.get("you_like_ok", NewsListFragment.LikeNum::class.java)
                        .post(likeNum)
                } else {
                    upData.addAll(data)
                    insertAds(upData, false)
                    newsList.value = upData
                }
            } else {
                // A first page or refresh starts ad spacing over, since the list is rebuilt.
                adOffset = 0
                //这里判断不是you like时候，直接走缓存
                if (systemConfigId != 100000) {
                    val upData = data.toMutableList<MultiItemEntity>()
                    insertAds(upData, false)
                    newsList.value = upData
                    //存入新的缓存，键是语言类型和systemConfigId
                    val json = MoshiHolder.moshi.adapter(List::class.java).toJson(data)
                    r.j1({
                        CacheWriteCoroutine.write(
                            App.instance, json,
                            "news_list_${LanguageHelper.getLanguageType()}_$systemConfigId"
                        )
                    })
                } else {
                    val (list, num) = mergeWithCache(data, isRefresh, isLoadMore, cachedNews)
                    insertAds(list, true)
                    newsList.value = list
                    if (isRefresh) {
                        val likeNum = NewsListFragment.LikeNum(num, false)
                        LiveEventBus.get(
                            "you_like_ok",
                            NewsListFragment.LikeNum::class.java
                        ).post(likeNum)
                    }
                    val content = withContext(Dispatchers.IO) {
                        CacheReadCoroutine.read(
                            this,
                            App.instance,
                            "news_list_${LanguageHelper.getLanguageType()}_$systemConfigId"
                        )
                    }
                    // The feed cache is rewritten only on odd pageIndex values, and only when no
                    // cache exists yet or the page is full (10 or more items).
                    if ((TextUtils.isEmpty(content) && pageIndex % 2 == 1) || data.size >= 10 && pageIndex % 2 == 1) {
                        "当前更新猜你喜欢缓存".log()
                        val json =
                            MoshiHolder.moshi.adapter(List::class.java).toJson(data.toMutableList())
                        r.j1({
                            CacheWriteCoroutine.write(
                                App.instance, json,
                                "news_list_${LanguageHelper.getLanguageType()}_$systemConfigId"
                            )
                        })
                    }
                }
            }
        }, {
            // This block shows the cache instead of the API result, and only for the first page
            // when loadCache found cached items.
            if (hasCache.value == true && pageIndex == 1) {
                "${systemConfigId}展示缓存".d()
                lastUpdateTime = cacheUpdateTime
                fillCreateTimes(cachedNews)
                val initList = mutableListOf<MultiItemEntity>()
                initList.addAll(cachedNews)
                newsList.value = initList
                dataState.value = PageState.SUCCESS
            }
        }, {
            // Resets the cursor to the cached position, so paging continues after the cached items
            // rather than from a page that never arrived.
            if (hasCache.value == true) {
                lastUpdateTime = cacheUpdateTime
            }
        }, isRefresh, isLoadMore = isLoadMore)
    }

    companion object
}
