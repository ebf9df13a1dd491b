package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json as k

/**
 * Each field is bound to the JSON key named in its k annotation, so renaming a property is
 * harmless but changing a name string breaks parsing; the three Statement fields have no default
 * and must be passed when built in code, and a key that is present but null still yields null in
 * the String fields despite their defaults.
 */
@Keep
data class Config(
    /**
     * 关键词
     */
    @k(name = "guanjianci") val keywords: String? = "",
    /**
     * H5 链接
     */
    @k(name = "h5_adr") val h5Adr: String? = "",
    @k(name = "game_adr") val gameAdr: String? = "",
    val interval: Int = 10,
    @k(name = "advertisement_type") val advertisementType: String? = "",
    @k(name = "advertisement_round") val advertisementRound: String? = "",
    @k(name = "detail_advertisement_type") val detailAdvertisementType: String? = "",
    @k(name = "detail_advertisement_round") val detailAdvertisementRound: String? = "",
    @k(name = "detail_advertisement_rate") val detailAdvertisementRate: Double = 0.0,
    /**
     * Google广告id
     */
    @k(name = "column_googleUnitId") val androidGoogleUnitId: String? = "",
    /**
     * detail ,Google广告id
     */
    @k(name = "detail_google_unitId") val detailGoogleUnitId: String? = "",
    /**
     * FackBook广告ID
     */
    @k(name = "column_facebookUnitId") val androidFacebookUnitId: String? = "",
    /**
     * detail ,FackBook广告ID
     */
    @k(name = "detail_facebook_unitId") val detailFacebookUnitId: String? = "",
    @k(name = "coloumn_google_request_count") val coloumnGoogleRequestCount: String? = "",
    @k(name = "detail_google_request_count") val detailGoogleRequestCount: String? = "",
    @k(name = "rt_time") val rtTime: String? = "10",
    @k(name = "coloumn_facebook_request_count") val coloumnFacebookRequestCount: String? = "",
    @k(name = "detail_facebook_request_count") val detailFacebookRequestCount: String? = "",
    @k(name = "position_start_statement") val positionStartStatement: Statement?,
    @k(name = "position_detail_statement") val positionDetailStatement: Statement?,
    @k(name = "position_image_statement") val positonImageStatement: Statement?,
    @k(name = "image_countdown") val imageCountdown: String? = "",
    @k(name = "video_countdown") val videoCountdown: String? = "",
    @k(name = "close_countdown") val closeCountdown: String? = "",
    @k(name = "tabbar") val tabBar: String? = "",
)
