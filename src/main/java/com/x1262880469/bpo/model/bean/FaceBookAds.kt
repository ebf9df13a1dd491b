package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.ads.NativeAd

/**
 * Wraps one Facebook native ad as a list row.
 */
@Keep
data class FaceBookAds(val ad: NativeAd) : MultiItemEntity {
    companion object {
        /**
         * Must not collide with any other item type in the same multi-type list.
         */
        const val LAYOUT_AD_FACEBOOK = 1002
    }
    override val itemType: Int get() {
        return LAYOUT_AD_FACEBOOK
    }
}
