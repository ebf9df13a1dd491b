/*
 * Holds a main comment with its author info. mine and zan are var, so unlike the other fields they
 * can change after parsing.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class MessageDetailMainComment(
        @Json(name = "content") val content: String = "",
        @Json(name = "id") val id: Int = 0,
        @Json(name = "member") val member: UserInfo? = null,
        @Json(name = "mine") var mine: Int = 0,
        @Json(name = "time") val time: String = "",
        @Json(name = "zan") var zan: Int = 0,
)
