package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json as k

/**
 * Keeps its name and fields under code shrinking. Each field defaults when absent, so a missing
 * key yields 0, "" or an empty list. The k annotations bind snake_case or lowercase keys like
 * "update_time" and "imgtype" to these properties; renaming a key string breaks the mapping.
 */
@Keep
data class Article(
    val id: Int = 0,
    val title: String? = "",
    @k(name = "imgtype")
    val imgType: Int = 0,
    @k(name = "ctitle")
    val cTitle: String? = "",
    @k(name = "ltitle")
    val lTitle: String? = "",
    @k(name = "dtitle")
    val dTitle: String? = "",
    val description: String? = "",
    @k(name = "mychannel")
    val myChannel: Int = 0,
    val image: String? = "",
    @k(name = "update_time")
    val updateTime: String? = "",
    @k(name = "create_time")
    val createTime: String? = "",
    val source: String? = "",
    val pingNum: Int = 0,
    val images: List<String>? = listOf(),
    @k(name = "videodate")
    val videoDate: String? = "",
    val uid: String? = "",
    val click: Int = 0,
    @k(name = "weitoutiao")
    val weiToutiao: Int = 0,
    val zan: Int = 0,
    val video: String? = "",
    @k(name = "qiniu_video_type")
    val qiniuVideoType: Int = 0,
    val content: String? = "",
    val hide: Int = 0,
    val flags: Int = 0,
    @k(name = "flags_name")
    val flagsName: String? = "",
    @k(name = "create_time_new")
    val createTimeNew: String? = "",
    val today: String? = "",
    val imagesArticleList: List<String>? = listOf(),
    val url: String? = ""
)
