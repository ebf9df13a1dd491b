package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

/**
 * 列表总条数
 */
@Keep
data class VideoPageCount(

    // 热门条数
    val hot: Int = 0,
    // 普通条数
    val general: Int = 0

)
