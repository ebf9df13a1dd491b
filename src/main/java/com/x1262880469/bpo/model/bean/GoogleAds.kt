/*
 * Wraps a loaded Google native ad as a list row, stamps time with the moment it was created by
 * default, and returns a fixed item type so a multi-type adapter gives it its own layout.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.gms.ads.formats.UnifiedNativeAd

@Keep
data class GoogleAds(val unifiedNativeAd: UnifiedNativeAd,
                                val time:Long=System.currentTimeMillis()) : MultiItemEntity{
    companion object {
        const val LAYOUT_AD_GOOGLE=1001
    }
    override val itemType: Int
        get() = LAYOUT_AD_GOOGLE
}
