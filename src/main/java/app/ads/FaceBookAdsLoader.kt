/*
 * Wraps the Audience Network native ad manager as an AdProvider that keeps a queue of loaded
 * native ads for one view type, where 1 means list and any other value means detail. Each loadAds
 * call builds a new manager, and its listener wraps every returned ad, appends it to the queue and
 * hands the batch to the caller. takeAd pops the oldest queued ad and starts a load when the queue
 * is empty. removeExpiredAds prunes ads the SDK has invalidated.
 */
package app.ads

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.NativeAdsManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.FaceBookAds
import app.DebugUtil
import app.ui.text.AppLogger as Logger

class FaceBookAdsLoader(private var viewType: Int) : AdProvider {

    private var adsManager: NativeAdsManager? = null
    /**
     * Queue shared by the load listener, takeAd and removeExpiredAds; ads are appended at the tail
     * and taken from index 0.
     */
    private val loadedAds = mutableListOf<FaceBookAds>()

    companion object {
        // 预加载facebook广告数量
        var listAdCount = 5
        // These counts live in the companion object, so changing them alters the request size of
        // every instance's next load; viewType 1 uses listAdCount and other values use
        // detailAdCount.
        var detailAdCount = 5
    }

    init {
        // The SDK is initialized on every construction, before any loadAds call can run.
        AudienceNetworkAds.initialize(App.instance)
    }

    override fun loadAds(onLoaded: ((Any) -> Unit)?, onError: ((String) -> Unit)?) {
        Logger.e(
            "JessieK",
            "开始请求facebook${if (viewType == 1) "列表" else "详情"}广告"
        )
        // Each call replaces the held manager reference, so only the most recently created manager
        // is kept.
        adsManager = NativeAdsManager(
            App.instance, "YOUR_FAN_PLACEMENT_ID",
            if (viewType == 1) listAdCount else detailAdCount
        )
        adsManager?.setListener(object : NativeAdsManager.Listener {
            override fun onAdsLoaded() {
                adsManager?.run {
                    val uniqueNativeAdCount =
                        this.uniqueNativeAdCount
                    Logger.e(
                        "JessieK",
                        "facebook${if (viewType == 1) "列表" else "详情"}广告返回${uniqueNativeAdCount}条"
                    )
                    if (DebugUtil.env == DebugUtil.ENV_DEBUG) {
                        LiveEventBus.get("toast", String::class.java).post(
                            "facebook${if (viewType == 1) "列表" else "详情"}广告返回${uniqueNativeAdCount}条"
                        )
                    }
                    val listOf = arrayListOf<FaceBookAds>()
                    // Exactly uniqueNativeAdCount ads are drawn; e.g. if 5 are requested and 3 are
                    // returned, three are wrapped, the callback gets a list of 3 and the queue
                    // grows by 3.
                    for (i in 0 until uniqueNativeAdCount) {
                        val nextNativeAd = this.nextNativeAd()
                        val faceBookAds = FaceBookAds(nextNativeAd)
                        listOf.add(faceBookAds)
                        loadedAds.add(faceBookAds)
                    }
                    // The caller gets only this batch, while the same objects stay in loadedAds
                    // and can also be handed out by takeAd.
                    onLoaded?.invoke(listOf)
                }
            }

            override fun onAdError(adError: AdError?) {
                Logger.e(
                    "JessieK",
                    "facebook${if (viewType == 1) "列表" else "详情"}广告请求失败，错误码：${adError?.errorCode}，当前数量${loadedAds.size}"
                )
                if (DebugUtil.env == DebugUtil.ENV_DEBUG) {
                    LiveEventBus.get("toast", String::class.java).post(
                        "facebook${if (viewType == 1) "列表" else "详情"}广告请求失败，错误码：${adError?.errorCode}，当前数量${loadedAds.size}"
                    )
                }
                // The queue is left unchanged on error; the message has no separator, giving the
                // form "errorCode:<code>errorMsg:<message>".
                onError?.invoke("errorCode:${adError?.errorCode}errorMsg:${adError?.errorMessage}")
            }
        })
        adsManager?.loadAds()
    }


    override fun removeExpiredAds() {
        Logger.e(
            "JessieK",
            "删除过期facebook${if (viewType == 1) "列表" else "详情"}广告任务执行"
        )
        // An explicit iterator lets entries be removed during the scan without a
        // ConcurrentModificationException.
        val iterator = loadedAds.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().ad.isAdInvalidated) {
                Logger.e("JessieK", "删除了facebook广告")
                iterator.remove()
            }
        }
    }

    override fun preloadIfEmpty() {
        // The load is started without callbacks, so its results only reach the queue.
        if (loadedAds.size < 1) loadAds()
    }

    override fun takeAd(): MultiItemEntity? {
        // The load started here is asynchronous, so with an empty queue this call still returns
        // null and the ad is only available to a later call.
        preloadIfEmpty()
        return if (loadedAds.isNotEmpty()) {
            Logger.e("JessieK", "插入facebook广告")
            // FIFO order: the oldest loaded ad is handed out first.
            loadedAds.removeAt(0)
        } else {
            Logger.e("JessieK", "当前没有facebook广告")
            null
        }
    }
}
