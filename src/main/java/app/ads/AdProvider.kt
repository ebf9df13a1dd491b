/*
 * Declares what an ad source provides: loading with optional callbacks, dropping stale ads,
 * refilling when empty, and handing out one ad for a list.
 */
package app.ads

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 广告加载、过期清除、补位插入的统一接口
 */
interface AdProvider {
    fun loadAds(onSuccess: ((Any) -> Unit)? = null, onError: ((String) -> Unit)? = null)
    fun removeExpiredAds()
    fun preloadIfEmpty()
    fun takeAd() : MultiItemEntity?
}
