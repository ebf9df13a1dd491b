/*
 * Keeps the state of a news detail page. loadNewsDetail fetches the article, its recommendations
 * and the first comment page at the same time, then rebuilds items in a fixed order: an optional
 * ad, the recommend head, the recommendations, the comment head and the comments. It hands the
 * list to the UI through refreshListLiveData. The comment helpers then change entries of that list
 * in place, finding comments by item type 10 and the head by type 998, and return positions so
 * single rows can be refreshed. Collect, like and status calls hand task objects to asyncRequest.
 */
package app.news.comment.actions

import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.CollectZanStatus
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.NewsCommentHead
import com.x1262880469.bpo.model.bean.NewsRecommendHead
import com.x1262880469.bpo.model.bean.UserInfo
import app.base.viewmodel.BaseViewModel
import app.network.ApiClient
import app.ad.MoshiHolder
import app.ads.GilosAdsCache
import app.loadsir.PageState
import app.ui.text.AdSettings
import app.ui.text.AppLogger
import common.util.AppUtils
import l0.w.r

/**
 * 资讯详情页 ViewModel
 *
 * 管理资讯详情数据加载、评论发布/删除、点赞等业务逻辑。
 */
class NewsDetailViewModel : BaseViewModel() {
    var newsId: Int = 0
    var zanStatus = MutableLiveData<CollectZanStatus>()
    val newsLiveData = MutableLiveData<News>()
    val items = arrayListOf<MultiItemEntity>()
    val refreshListLiveData = MutableLiveData<ReFreshList>()
    var canLoadMore = true
    var isRefreshing = false
    val removedPosition = MutableLiveData<Int>()

    data class ReFreshList(val list: List<MultiItemEntity>, val append: Boolean)

    val resultLiveData = MutableLiveData<Boolean>()
    val publishedComment = MutableLiveData<ArticleVideoComment>()

    /**
     * Only the first type-998 item of the passed list is cast to NewsCommentHead and counted up by
     * one, and its index is returned. If there is no such item the result is 0, the same as a head
     * at index 0.
     */
    fun incrementCommentCount(items: List<MultiItemEntity>): Int {
        for ((index, item) in items.withIndex()) {
            if (item.itemType == 998) {
                (item as NewsCommentHead).apply {
                    commentCount += 1
                }
                return index
            }
        }
        return 0
    }

    /**
     * Searches this view model's own items, not a passed list. Every type-10 entry is cast to
     * ArticleVideoComment before the id match.
     */
    fun findCommentById(commentId: Int): ArticleVideoComment? {
        return items.filter { it.itemType == 10 }
            .map { it as ArticleVideoComment }
            .firstOrNull {
                it.id == commentId
            }
    }

    /**
     * Flips the like state. mine 0 becomes 1 and zan goes up (zan 5 becomes 6), mine 1 becomes 0
     * and zan goes down. Any other mine value keeps both counts, but the index is still returned.
     */
    fun toggleZan(commentId: Int, items: MutableList<MultiItemEntity>): Int {
        val comment = findCommentById(commentId)
        val index = comment?.run {
            if (mine == 0) {
                zan += 1
                mine = 1
            } else if (mine == 1) {
                zan -= 1
                mine = 0
            }
            this@NewsDetailViewModel.items.indexOf(comment)
        } ?: 0
        // An id not in the list (a reply's id, say) changes nothing and gives 0.
        if (comment != null) {
            // The index comes from this.items but is written into the passed list, so the two
            // lists must hold the comment at the same position.
            items[index] = comment
        }
        return index
    }

    /**
     * Removes the first comment with this id and posts its old index so the adapter can drop that
     * row. An unknown id posts nothing.
     */
    fun deleteComment(commentId: Int) {
        findCommentById(commentId)?.let {
            val index = items.indexOf(it)
            items.removeAt(index)
            removedPosition.postValue(index)
        }
    }

    /**
     * commentId 0 sends the text as a top-level comment on the news item, not as a reply.
     */
    fun publishComment(newsId: Int, content: String) {
        asyncRequest({
            val comment = ApiClient.apiService.publishComment(
                id = newsId,
                content = content,
                commentId = 0
            ).apiData()
            // Reads the saved user JSON, with an empty string as the default. In that case
            // userInfo stays null, so name, uid and avatar of the new comment are null.
            val userString = r.A0(
                "sp_user_info",
                App.instance,
                "userInfo",
                ""
            )
            // 解析失败时按未登录处理
            val userInfo =
                if (userString.isNotEmpty()) try {
                    MoshiHolder.moshi
                        .adapter(UserInfo::class.java).fromJson(userString)
                } catch (e: Exception) {
                    null
                } else null
            // The local copy shows the text at once with zero likes, mine 0 and the "just now"
            // label. Only id and updateTime come from the server reply.
            val newComment = ArticleVideoComment(
                aid = 0,
                content = content,
                time = AppUtils.getString(R.string.just_now),
                mine = 0,
                username = userInfo?.nickname,
                uid = userInfo?.id,
                zan = 0,
                img = userInfo?.img
            ).apply {
                id = comment.id
                updateTime = comment.updateTime
            }
            // Set with value rather than postValue, which LiveData only allows on the main thread.
            publishedComment.value = newComment
            // The app-wide event carries the server's returned comment, not the locally built
            // newComment.
            LiveEventBus.get("on_main_comment_published", ArticleVideoComment::class.java)
                .post(comment)
        }, showLoading = false)
    }

    /** Collects (true) or uncollects the news; the bottom-bar icon was already switched. */
    fun collect(newsId: Int, collect: Boolean) {
        asyncRequest(CollectNewsTask(this, newsId, collect), ResetLoadingOnErrorTask(this), showLoading = false)
    }

    /** Likes (true) or unlikes the news; the bottom-bar icon was already switched. */
    fun toggleNewsZan(newsId: Int, zan: Boolean) {
        asyncRequest(DoZanTask(this, newsId, zan), ResetLoadingOnErrorTask(this), showLoading = false)
    }

    /** Reads whether the user collected and liked the news into [zanStatus]. */
    fun fetchCollectZanStatus(newsId: Int) {
        asyncRequest(
            FetchCollectZanStatusAction(this, newsId)::invoke,
            CommentLoadErrorHandler(this)::invoke,
            showLoading = false
        )
    }

    /**
     * newsId is stored here so that later calls such as toggleZan's callers and
     * DialogConfirmListener can read it.
     */
    fun loadNewsDetail(newsId: Int) {
        dataState.value = PageState.LOADING
        this.newsId = newsId
        asyncRequest({
            // All three requests start before the first await, so they overlap. A failure in any
            // of them ends in the error block, which sets ERROR.
            val newsDeferred = requestAsync {
                ApiClient.apiService.getNewsDetail(
                    newsId = newsId
                ).apiData()
            }
            val recommendDeferred = requestAsync {
                ApiClient.apiService.getNewsDetailRecommend(newsId = newsId).apiData()
            }
            val commentDeferred = requestAsync {
                ApiClient.apiService.getArticleVideoCommentList(
                    page = 1,
                    aid = newsId,
                    lastTime = "0",
                ).apiData()
            }
            val news = newsDeferred.await()
            val recommend = recommendDeferred.await()
            val comments = commentDeferred.await()
            AppLogger.log(AppLogger.isDebug, "DevTag", if (news.showAdvertisement == "yes") "当前详情页展示广告" else "当前详情页不展示广告", 2)
            newsLiveData.value = news

            // The list is cleared only after all three results arrive, so a failed load keeps the
            // old rows.
            items.clear()

            // 详情广告位：只插入 1 条原生广告，跟随广告开关
            if (news.showAdvertisement == "yes") {
                val availablePlatforms = AdSettings.adQueue
                val totalPlatforms = availablePlatforms.size

                var adEntity: MultiItemEntity? = null
                var lastLoadedPlatform = -1

                // 尝试每个平台，如果加载失败记录失败的平台 ID
                for (i in 0 until totalPlatforms) {
                    // 1. 计算当前平台
                    if (AdSettings.incrementDetailAdNumber >=  AdSettings.adQueue.size) {
                        // Wraps the shared rotation counter. With queue [1,3] and counter 1,
                        // platform 3 is picked and the counter becomes 2. On the next pass it
                        // resets to 0 and platform 1 is picked.
                        AdSettings.incrementDetailAdNumber = 0
                    }
                    if (AdSettings.incrementDetailAdNumber < AdSettings.adQueue.size) {
                        AdSettings.currentPlatform = AdSettings.adQueue[AdSettings.incrementDetailAdNumber]
                        AppLogger.log(AppLogger.isDebug, "DevTag", "当前详情广告平台${AdSettings.currentPlatform}", 2)
                        AdSettings.incrementDetailAdNumber++
                        r.y1("sp_settings", App.instance, "key_ad_detail", AdSettings.incrementDetailAdNumber)
                    }
                    val platformId = AdSettings.currentPlatform

                    // Skips a platform that just came back empty, for example the second 2 in
                    // queue [2,2]. Only the immediately previous platform is compared.
                    if (lastLoadedPlatform == platformId) continue

                    // Platform 1 reads from GilosAdsCache, and every other id indexes adPools
                    // directly, so adPools must have an entry at each such id.
                    adEntity = if (platformId == 1) {
                        GilosAdsCache.getAd(type = 2)
                    } else {
                        AdSettings.adPools[platformId].takeAd()
                    }

                    // The first ad found ends the loop, so at most one ad goes into the list. The
                    // loop runs at most once per queue entry.
                    if (adEntity != null) {
                        break
                    }
                    lastLoadedPlatform = platformId
                }

                if (adEntity != null) {
                    AppLogger.log(AppLogger.isDebug, "DevTag", "插入详情广告", 2)
                    items.add(adEntity)
                } else {
                    AppLogger.log(AppLogger.isDebug, "DevTag", "没有详情广告", 2)
                }
            }

            items.add(NewsRecommendHead())

            recommend.apply {
                for (news in this) {
                    // 推荐列表统一使用默认视频类型
                    news.videoType = 0
                    val imgs = arrayListOf<String>()
                    imgs.add(news.image)
                    // An empty image string leaves imagesArticleList as it was instead of setting
                    // a one-element list with an empty path.
                    if (news.image.length > 0) {
                        news.imagesArticleList = imgs
                    }
                    items.add(news)
                }
            }


            items.add(NewsCommentHead(news.pingNum))
            items.addAll(comments.data)
            // append false tells the UI to replace its rows. The same items object is passed, so
            // later in-place changes to it show up there too.
            refreshListLiveData.value = ReFreshList(items, false)
        }, {
            dataState.value = PageState.ERROR
        }, showLoading = false)
    }
}
