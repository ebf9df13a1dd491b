package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

import com.squareup.moshi.Json as k

/**
 * mine and zan are var so they can be changed in place after loading.
 */
@Keep
data class MessageDetailMainComment(
        @k(name = "content") val content: String = "",
        @k(name = "id") val id: Int = 0,
        @k(name = "member") val member: UserInfo? = null,
        @k(name = "mine") var mine: Int = 0,
        @k(name = "time") val time: String = "",
        @k(name = "zan") var zan: Int = 0,
)
