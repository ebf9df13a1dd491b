package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

/**
 * 版本更新信息
 */
@Keep
data class VersionUpdateInfo(

    // apk 是否最新
    var status: Int = 0,
    // 是否需要更新
    var update: Int = 0,
    // 更新渠道
    var update_channel: Int? = 3,
    // google商店地址
    var google_adr: String?,
    // 下载地址
    var apk: String?,
    // 更新说明
    val des: String?,
    // 新版本code
    val version: String?

)
