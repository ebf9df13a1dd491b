/*
 * Holds one news item decoded by Moshi from JSON, mapping keys such as create_time, mychannel and
 * typeid onto Kotlin names. Every field has a default, so a missing key leaves 0, an empty string
 * or, for typeId, "0". myChannel holds one of the companion codes.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Description:新闻内容实体
 */
@Keep
data class MessageDetailNews(
    /**查看次数*/
    @param:Json(name = "click") val click: Int = 0,
    /**收藏数量*/
    @param:Json(name = "collect") val collect: Int = 0,
    /**新闻发布时间*/
    @param:Json(name = "create_time") val createTime: String = "",
    /**新闻id*/
    @param:Json(name = "id") val id: Int = 0,
    /**缩列图*/
    @param:Json(name = "image") val image: String = "",
    /**新闻类型。{@link #IMAGE_SET},{@link #VIDEO},{@link #ARTICLE}*/
    @param:Json(name = "mychannel") val myChannel: Int = 0,
    /**评论数量*/
    @param:Json(name = "pingNum") val pingNum: Int = 0,
    /**新闻标题*/
    @param:Json(name = "title") val title: String = "",
    /**课程分类*/
    @param:Json(name = "typeid") val typeId: String = "0",
    /**视频地址*/
    @param:Json(name = "video") val video: String = ""
) {

    /**
     * The codes 1, 2 and 4 are the same numbers MyComment.itemType switches on, so both classes
     * read myChannel alike.
     */
    companion object {
        /**普通新闻*/
        const val ARTICLE = 1
        /**图集*/
        const val IMAGE_SET = 2
        /**视频*/
        const val VIDEO = 4
    }
}
