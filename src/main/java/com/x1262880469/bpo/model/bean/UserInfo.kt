package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

import com.squareup.moshi.Json

/**
 * 用户信息
 */
@Keep
data class UserInfo(

    var id: Int = 0,
    var addr: Area? = null,
    var sex: Int = 0,
    var birth: Int = 0,
    var nickname: String? = "",
    var mobile: String? = "0",
    var img: String? = "",
    // 登录方式
    @Json(name = "third_type") var loginType: Int = 0,

) {
    companion object {
        // 1 => 男 2 => 女
        const val MALE = 1
        const val FEMALE = 2
    }

}
