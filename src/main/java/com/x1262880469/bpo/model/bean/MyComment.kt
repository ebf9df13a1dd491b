/*
 * Holds one comment together with its news item's title, counts, media and channel, decoded by
 * Moshi, and implements the adapter library's MultiItemEntity so each row reports a layout type.
 * Fields without @Json map by their own property name. image, video and img have no defaults and
 * must always be supplied. zan, pingNum and collect are var so counts can change in place.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.squareup.moshi.Json

/**
 * Description:评论，加上评论的多布局扩展
 */
@Keep
data class MyComment(
    /**评论id*/
    @param:Json(name = "ping_id") val pingId: Int = 0,
    /**评论内容*/
    val content: String = "",
    /**七牛视频类型*/
    @param:Json(name = "qiniu_video_type") val qiniuVideoType: Int? = 0,
    /**用户id*/
    val uid: Int = 0,
    /**0:未点赞，1:已点赞*/
    @param:Json(name = "p_zan") val pZan: Int = 0,
    /**新闻标题*/
    val title: String = "",
    /**评论点赞数*/
    var zan: Int = 0,
    /**新闻用户点赞数*/
    val click: Int = 0,
    /**2 图集，4 视频，1 图文*/
    @param:Json(name = "mychannel") val myChannel: Int = 0,
    /**缩列图*/
    val image: String,
    /**新闻评论数*/
    var pingNum: Int = 0,
    /**收藏数*/
    var collect: Int = 0,
    /**文章id*/
    val aid: Int = 0,
    /**评论时间*/
    val time: String = "",
    /**视频地址*/
    val video: String,
    /**评论图片*/
    val img: String,
    /**用户名*/
    val username: String = "",
    /**图集新闻地址，{@link #myChannel}=2*/
    @param:Json(name = "imagesArticleList") val imageArticleList: List<String> = emptyList(),
    /**课程分类*/
    @param:Json(name = "typeid") val typeId: String = ""
) : MultiItemEntity {

    /**
     * Turns the channel code into a layout id. For example, myChannel 2 gives 99999, while 0 or 3
     * gives -1, which matches no layout constant.
     */
    override val itemType: Int
        get() = when (myChannel) {
            1 -> MyComment.LAYOUT_ARTICLE
            2 -> MyComment.LAYOUT_IMAGE_SET
            4 -> MyComment.LAYOUT_VIDEO
            else -> -1
        }

    /**两条评论只按评论id比较*/
    override fun equals(other: Any?): Boolean {
        // Only pingId counts, so a comment whose zan or pingNum changed still equals its earlier
        // copy.
        return other is MyComment && other.pingId == pingId
    }

    companion object {
        const val LAYOUT_ARTICLE = 1
        /**
         * This layout id differs from channel code 2, whereas the article and video ids equal
         * their codes.
         */
        const val LAYOUT_IMAGE_SET = 99999
        const val LAYOUT_VIDEO = 4
    }
}
