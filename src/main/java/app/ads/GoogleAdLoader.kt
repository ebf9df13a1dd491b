/*
 * Keeps a first-in, first-out buffer of Google native ads for one placement, chosen by adType,
 * where 1 means the list unit and any other value the detail unit. loadAds builds one AdLoader on
 * its first call and reuses it for later calls, each asking for a batch. Each ad the SDK delivers
 * is wrapped in GoogleAds and appended to adList. takeAd removes the oldest ad and first starts a
 * load when the buffer is empty. removeExpiredAds drops ads older than 40 minutes. The companion's
 * unit ids and batch sizes are shared by every instance.
 */
package app.ads

import app.databinding.GeneratedFlags
import app.ui.text.AppLogger
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.GoogleAds

class GoogleAdLoader(private val adType: Int) : AdProvider {
    companion object {
        /**
         * Batch sizes per placement; they live in the companion, so all loaders of the same type
         * request the same count.
         */
        private var listLoadCount: Int = 5
        private var detailLoadCount: Int = 5
        private var listAdUnitId: String = "ca-app-pub-3940256099942544/2247696110"
        private var detailAdUnitId: String = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    }

    /**
     * Built once, so only the onSuccess and onError passed to the first loadAds call are captured;
     * later calls reuse this loader and its listeners.
     */
    private var adLoader: AdLoader? = null
    /**
     * Oldest ad sits at index 0; takeAd removes from the front and the load listener appends at
     * the end.
     */
    private val adList: ArrayList<GoogleAds> = ArrayList()

    init {
        // Runs on every construction, so each new loader calls MobileAds.initialize again.
        MobileAds.initialize(App.instance)
    }

    override fun removeExpiredAds() {
        AppLogger.e("TraceLog","删除过期google广告任务执行")
        // 40 minutes is 2,400,000 ms; an ad stamped at 0 is removed at 2,400,001 ms but kept at
        // exactly 2,400,000 ms, since the test is strictly greater.
        val duration = 40 * 60 * 1000
        // Removing through the iterator avoids the ConcurrentModificationException that list
        // removal inside a loop would raise.
        val iterator = adList.iterator()
        while (iterator.hasNext()) {
            val ad = iterator.next()
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ad.time > duration) {
                AppLogger.e("TraceLog", "删除了google广告")
                iterator.remove()
            }
        }
    }

    override fun preloadIfEmpty() {
        // A load starts only when the buffer is completely empty; one ad left is enough to skip
        // it.
        if (adList.size < 1) {
            loadAds()
        }
    }

    override fun takeAd(): MultiItemEntity? {
        // Ads arrive asynchronously, so on an empty buffer this call still returns null and the
        // ads it requests serve later calls.
        preloadIfEmpty()
        return if (adList.isNotEmpty()) {
            AppLogger.e("TraceLog","插入google广告")
            // GoogleAds is returned as a MultiItemEntity, so the adapter can treat it as a row
            // type.
            adList.removeAt(0)
        } else {
            AppLogger.e("TraceLog","当前没有google广告")
            null
        }
    }

    override fun loadAds(
        onSuccess: ((Any) -> Unit)?,
        onError: ((String) -> Unit)?
    ) {

        AppLogger.e("TraceLog","开始请求Google${if (adType == 1) "列表" else "详情"}广告")
        if (adLoader == null) {
            adLoader = AdLoader.Builder(App.instance, if (adType == 1) listAdUnitId else detailAdUnitId)
                    .forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                        override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                            // Every ad of a batch is stored as it arrives, including those
                            // delivered while the batch is still in progress.
                            if (adLoader != null) {
                                AppLogger.b("TraceLog","Google${if (adType == 1) "列表" else "详情"}广告返回${unifiedNativeAd.headline}")
                                // The debug toast is posted only when launchVersion equals
                                // debugVersion.
                                if (GeneratedFlags.launchVersion == GeneratedFlags.debugVersion) {
                                    LiveEventBus.get("toast", String::class.java).post("Google${if (adType == 1) "列表" else "详情"}广告返回${unifiedNativeAd.headline}")
                                }

                                // onSuccess fires once per ad, so a batch of 5 can call it up to 5
                                // times.
                                val googleAds = GoogleAds(unifiedNativeAd)
                                adList.add(googleAds)
                                onSuccess?.invoke(googleAds)
                            }
                        }
                    }).withAdListener(object : AdListener() {
                        override fun onAdFailedToLoad(errorCode: Int) {
                            AppLogger.e("TraceLog","Google${if (adType == 1) "列表" else "详情"}广告请求失败，错误码：$errorCode，当前数量${adList.size}")
                            if (GeneratedFlags.launchVersion == GeneratedFlags.debugVersion) {
                                LiveEventBus.get("toast", String::class.java).post("Google${if (adType == 1) "列表" else "详情"}广告请求失败，错误码：$errorCode，当前数量${adList.size}")
                            }
                            // The error code reaches onError as a string, and adList is left
                            // unchanged.
                            onError?.invoke(errorCode.toString())
                        }
                    })
                    .withNativeAdOptions(NativeAdOptions.Builder().setRequestCustomMuteThisAd(true).build())
                    .build()
        }
        // Example: adType 2 selects detailLoadCount, which starts at 5, and the detail unit id.
        val count = if (adType == 1) {
            listLoadCount // 列表页用全局可调整的数量
        } else {
            detailLoadCount // 详情页用全局可调整的数量
        }
        AppLogger.e("TraceLog","开始请求$count"+"条Google${if (adType == 1) "列表" else "详情"}广告，当前数量${adList.size}")
        // Asks for up to count ads in one request; each ad returns through the listener above.
        adLoader?.loadAds(AdRequest.Builder().build(), count)
    }
}
