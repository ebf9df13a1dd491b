/*
 * Holds one feedback entry read through Moshi, with @Json mapping snake_case keys such as user_id
 * and create_time onto camelCase properties.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Every property has a default, so a field absent from the JSON falls back to zero or an empty
 * string.
 */
@Keep
data class Feedback(
    var id: Int = 0,
    @Json(name = "user_read")
    var userRead: String? = "",
    var type: Int = 0,
    @Json(name = "user_id")
    val userId: Int = 0,
    var content: String? = "",
    val time: String? = "",
    @Json(name = "admin_id")
    val adminId: String? = "",
    val phone: String? = "",
    val name: String? = "",
    val reply: String? = "",
    val status: Int = 0,
    @Json(name = "create_time")
    val createTime: String? = "",
    @Json(name = "update_time")
    val updateTime: String? = "",
    val pic: String? = "",
    val img: String? = ""
)
