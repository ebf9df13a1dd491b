package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

/**
 * 图片上传返回
 */
@Keep
data class UploadImage(

    val ret: String? = "",
    val img: String? = ""

)
