/*
 * Holds one video article comment with its replies and expand state, and serves as one row of a
 * multi-type list. Identity rests on id alone: equality and hashing both use only id, so two
 * copies with the same id but different zan or content count as equal.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.x1262880469.bpo.common.widget.expanableText.ViewModelWithFlag
import com.squareup.moshi.Json

/**
 * 视频文章评论
 */
@Keep
class ArticleVideoComment(
    var id: Int = 0,
    val aid: Int = 0,//新闻id
    val uid: Int?,
    val content: String = "",
    val time: String = "",
    var zan: Int = 0,
    @Json(name = "aid_uid")
    val aidUid: Int = 0,
    val img: String?,
    val username: String?,
    var huifu: Int = 0,
    val zanUser: Int = 0,
    var mine: Int = 0,//是否自己发表的
    @Json(name = "update_time")
    var updateTime: Int = 0,
    var secondaryComments: List<SecondaryComment> = mutableListOf(),
    var expand: Boolean = false,//评论展开或者收起标志
    var viewModelWithFlag: ViewModelWithFlag = ViewModelWithFlag(content = content)//为实现展开或者收起特效之用
) :MultiItemEntity {
    companion object{
        const val COMMENT_TYPE=10
    }
    /**
     * Every instance reports the fixed type 10, which the adapter uses to choose this row's
     * layout.
     */
    override val itemType: Int
        get() = COMMENT_TYPE

    override fun equals(other: Any?): Boolean {
        if (other is ArticleVideoComment)
            return id == other.id
        // For any other type this is the reference check from Any, so it returns false.
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Hashing uses id as is, matching equals. For example, id 5 hashes to 5.
        return id
    }
}
