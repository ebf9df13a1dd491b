/*
 * Holds one advertisement record deserialized with Moshi, whose @Json annotations map snake_case
 * keys like create_time to camelCase properties, and every property has a default value. As a
 * MultiItemEntity it can sit in a multi-type list adapter beside other kinds of row. The companion
 * constants name the codes used by type and fileType and the ad placements.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.squareup.moshi.Json

/**
 * @des 广告实体
 */
@Keep
data class GilosAd(
    val id: Int=0,
    val title: String?="",
    val image: String?="",
    val url: String?="",
    val sort: String?="",
    val valid: String?="",
    val hide: Int?=0,
    @Json(name = "create_time") val createTime: Int?=0,
    @Json(name = "update_time") val updateTime: Int?=0,
    @Json(name = "lose_interest_count") val loseInterestCount: Int?=0,
    val source: Int?=0,
    val type: Int?=0,
    val icon: String?="",
    @Json(name = "app_name") val appName: String?="",
    val status: Int?=1,
    val location: String?="",
    val cyril: String?="",
    val latin: String?="",
    @Json(name = "kazakhstan_cyril") val kazakhstanCyril: String?="",
    val country: Int?=0,
    @Json(name = "file_type") val fileType: Int?=0,     //广告类型：1 图片  2 视频
    @Json(name = "advertiser_id") val advertiserId: Int?=0,
    val weight: Int?=0,
    val video: String?="",
    @Json(name = "position_id") val positionId: Int?=0,
    @Json(name = "ad_id") val adId: Int?=0
) : MultiItemEntity {
    companion object {
        /**
         * Row id returned by itemType, and it must differ from the 1001 used by GoogleAds.
         */
        const val LAYOUT_AD_GILOS=1003
        const val CHANNEL_AD=1  //频道广告
        const val DETAIL_AD=2
        /**
         * 广告类型
         */
        const val TYPE_DOWNLOAD=1 //下载
        const val TYPE_CONTENT=2  //内容

        /**
         * 广告文件类型
         */
        const val TYPE_IMG=1  //图片
        const val TYPE_VIDEO=2  //视频
    }
    /**
     * Same for every instance, whatever its fileType or type.
     */
    override val itemType: Int
        get() = LAYOUT_AD_GILOS
}
