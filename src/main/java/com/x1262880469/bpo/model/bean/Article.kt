/*
 * Describes one article record that Moshi reads from JSON: titles, description, images, a video
 * link, counters, flags and timestamps. Its @Json names map snake_case or run-together keys, such
 * as update_time and mychannel, onto camelCase properties. Timestamps stay strings and are not
 * parsed here.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
data class Article(
    val id: Int = 0,
    val title: String? = "",
    @Json(name = "imgtype")
    val imgType: Int = 0,
    @Json(name = "ctitle")
    val cTitle: String? = "",
    @Json(name = "ltitle")
    val lTitle: String? = "",
    @Json(name = "dtitle")
    val dTitle: String? = "",
    val description: String? = "",
    @Json(name = "mychannel")
    val myChannel: Int = 0,
    val image: String? = "",
    @Json(name = "update_time")
    val updateTime: String? = "",
    @Json(name = "create_time")
    val createTime: String? = "",
    val source: String? = "",
    val pingNum: Int = 0,
    val images: List<String>? = listOf(),
    @Json(name = "videodate")
    val videoDate: String? = "",
    val uid: String? = "",
    val click: Int = 0,
    @Json(name = "weitoutiao")
    val weiToutiao: Int = 0,
    val zan: Int = 0,
    val video: String? = "",
    @Json(name = "qiniu_video_type")
    val qiniuVideoType: Int = 0,
    val content: String? = "",
    val hide: Int = 0,
    val flags: Int = 0,
    @Json(name = "flags_name")
    val flagsName: String? = "",
    @Json(name = "create_time_new")
    val createTimeNew: String? = "",
    val today: String? = "",
    val imagesArticleList: List<String>? = listOf(),
    val url: String? = ""
)
