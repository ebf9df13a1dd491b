/*
 * Loads a page of videos from the API into videoList and merges it in one of three ways: a refresh
 * replaces the list, a back fetch appends only unseen videos plus at most one cached ad, and a
 * plain load appends and falls back to the disk cache when nothing arrives or the request fails.
 * The cache is a Moshi JSON list stored under a key that depends on the current language, and it
 * is read and written on the IO dispatcher.
 */
package app.video.list

import androidx.lifecycle.MutableLiveData
import app.ad.MoshiHolder
import app.ads.GilosAdsCache
import app.base.viewmodel.BaseViewModel
import app.language.LanguageHelper
import app.loadsir.PageState
import app.network.ApiClient
import app.ui.text.CacheReadCoroutine
import app.ui.text.CacheWriteCoroutine
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import l0.w.r

class VideoListViewModel : BaseViewModel() {
    val videoList = MutableLiveData<MutableList<Video>>()
    val emptyState = MutableLiveData<Boolean>()
    fun loadVideos(loadedAd: Boolean, isBackFetch: Boolean, ) {
        asyncRequest(
            block = {
                val banners =
                    ApiClient.apiService.getVideoPage((if (loadedAd) 1 else 2).toString(), pageIndex).apiData().list
                val currentList = videoList.value ?: mutableListOf()
                if (loadedAd) {
                    // The same list object is cleared and refilled, then assigned again so that
                    // observers are notified.
                    currentList.clear()
                    currentList.addAll(banners)
                    videoList.value = currentList
                    saveVideosToCacheIfNeeded(currentList)
                    if (currentList.isEmpty()) {
                        emptyState.value = true
                    }
                } else if (isBackFetch) {
                    // keep only videos not already shown
                    val allItems = withContext(Dispatchers.IO) {
                        // This checks against videoList.value, which is the same object as
                        // currentList when it is set, so videos already shown are dropped by Video
                        // equality; duplicates inside banners itself are kept.
                        banners.filter { video ->
                            !(videoList.value ?: mutableListOf()).contains(video)
                        }.toMutableList()
                    }
                    currentList.addAll(allItems)
                    // The ad, when there is one, is always added after this page's new videos,
                    // even if none were new.
                    val pair = GilosAdsCache.instance.getAd(4)
                    if (pair != null) {
                        // The negated ad id keeps this item's id apart from real video ids,
                        // assuming those are positive; adId keeps the ad id unchanged.
                        val ad = Video(
                            id = pair.id.times(-1),
                            title = pair.title ?: "",
                            image = pair.image ?: "",
                            video = pair.video ?: "",
                            adUrl = pair.url,
                            adId = pair.id.toString(),
                            isAd = true,
                        )
                        currentList.add(ad)
                    }
                    videoList.value = currentList
                    // Only the newly added videos are cached here, so on a later read the cache
                    // holds this page and not the whole list.
                    saveVideosToCacheIfNeeded(allItems)
                    if (allItems.isEmpty()) {
                        r.U1(R.string.list_end)
                    }
                } else {
                    currentList.addAll(banners)
                    videoList.value = currentList
                    if (currentList.isEmpty()) {
                        // If the plain load returns nothing and the cache is also empty,
                        // updateLoadState runs; otherwise the cached list replaces the empty one.
                        val cachedVideos = loadCachedVideos()
                        if (cachedVideos.isEmpty()) {
                            updateLoadState()
                        } else {
                            videoList.value = cachedVideos
                        }
                    } else {
                        videoList.value = currentList
                        saveVideosToCache(currentList)
                    }
                }
            }, onError = {
                if (!loadedAd && !isBackFetch) {
                    // Only the plain load recovers from the cache, and it marks the page SUCCESS
                    // so the cached list stays shown instead of an error.
                    val cachedVideos = loadCachedVideos()
                    if (cachedVideos.isNotEmpty()) {
                        videoList.value = cachedVideos
                        dataState.value = PageState.SUCCESS
                    }
                }
            }, isRefresh = loadedAd, isLoadMore = isBackFetch
        )
    }

    private suspend fun loadCachedVideos(): MutableList<Video> {
        val app = App.instance
        // the cache is kept per app language
        val cacheKey = "videos_list_" + LanguageHelper.getLanguageType()
        val cacheString = withContext<String?>(Dispatchers.IO) {
            CacheReadCoroutine.read(this, app, cacheKey)
        }
        // A cache entry that is missing or cannot be parsed gives an empty list, which callers
        // treat as having no cache.
        return try {
            MoshiHolder.moshi.adapter<List<Video>>(
                r.u1(List::class.java, Video::class.java)
            ).fromJson(cacheString)?.toMutableList() ?: mutableListOf()
        } catch (_: Exception) {
            mutableListOf()
        }
    }

    private suspend fun saveVideosToCache(videos: List<Video>) {
        if (videos.isEmpty()) return
        withContext(Dispatchers.IO) {
            val app = App.instance
            val json = MoshiHolder.moshi.adapter<List<Video>>(List::class.java).toJson(videos)
            val cacheKey = "videos_list_" + LanguageHelper.getLanguageType()
            CacheWriteCoroutine.write(app, json, cacheKey)
        }
    }

    private suspend fun saveVideosToCacheIfNeeded(currentList: List<Video>) {
        // For example, a refresh of 7 videos is not cached, while one of 12 is.
        if (currentList.size >= 10) {
            saveVideosToCache(currentList)
        }
    }
}
