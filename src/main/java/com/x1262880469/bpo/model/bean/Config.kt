/*
 * Describes the app's remote configuration as one immutable value that Moshi builds from JSON,
 * with each @Json name giving the wire key for its property. Ad unit ids, ad types and rounds,
 * request counts and countdowns all arrive as nullable strings, so a caller must handle null and
 * parse any number itself; only interval and detailAdvertisementRate are typed numbers.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Keep stops code shrinking from removing or renaming the class and its members, which
 * reflection-based JSON binding relies on. The three Statement properties are the only ones with
 * no default value, and a JSON null for any nullable property yields null rather than its default.
 */
@Keep
data class Config(
    /**
     * 关键词
     */
    @Json(name = "guanjianci") val keywords: String? = "",
    /**
     * H5 链接
     */
    @Json(name = "h5_adr") val h5Adr: String? = "",
    @Json(name = "game_adr") val gameAdr: String? = "",
    val interval: Int = 10,
    @Json(name = "advertisement_type") val advertisementType: String? = "",
    @Json(name = "advertisement_round") val advertisementRound: String? = "",
    @Json(name = "detail_advertisement_type") val detailAdvertisementType: String? = "",
    @Json(name = "detail_advertisement_round") val detailAdvertisementRound: String? = "",
    @Json(name = "detail_advertisement_rate") val detailAdvertisementRate: Double = 0.0,
    /**
     * Google广告id
     */
    @Json(name = "column_googleUnitId") val androidGoogleUnitId: String? = "",
    /**
     * detail ,Google广告id
     */
    @Json(name = "detail_google_unitId") val detailGoogleUnitId: String? = "",
    /**
     * FackBook广告ID
     */
    @Json(name = "column_facebookUnitId") val androidFacebookUnitId: String? = "",
    /**
     * detail ,FackBook广告ID
     */
    @Json(name = "detail_facebook_unitId") val detailFacebookUnitId: String? = "",
    @Json(name = "coloumn_google_request_count") val coloumnGoogleRequestCount: String? = "",
    @Json(name = "detail_google_request_count") val detailGoogleRequestCount: String? = "",
    @Json(name = "rt_time") val rtTime: String? = "10",
    @Json(name = "coloumn_facebook_request_count") val coloumnFacebookRequestCount: String? = "",
    @Json(name = "detail_facebook_request_count") val detailFacebookRequestCount: String? = "",
    @Json(name = "position_start_statement") val positionStartStatement: Statement?,
    @Json(name = "position_detail_statement") val positionDetailStatement: Statement?,
    @Json(name = "position_image_statement") val positonImageStatement: Statement?,
    @Json(name = "image_countdown") val imageCountdown: String? = "",
    @Json(name = "video_countdown") val videoCountdown: String? = "",
    @Json(name = "close_countdown") val closeCountdown: String? = "",
    @Json(name = "tabbar") val tabBar: String? = "",
)
