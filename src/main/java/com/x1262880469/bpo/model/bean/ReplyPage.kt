/*
 * A comment reply with its poster's info, counters, and a mutable list of nested
 * `SecondaryComment` replies.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

@Keep
data class ReplyPage(

    val id: Int = 0,
    val uid: Int = 0,
    val aid: Int = 0,
    val content: String = "",
    val time: String = "",
    var zan: Int = 0,
    val pingUserInfo: UserInfo?,//回复人信息
    var mine: Int = 0,
    val secondaryComments: MutableList<SecondaryComment> = mutableListOf()

)
