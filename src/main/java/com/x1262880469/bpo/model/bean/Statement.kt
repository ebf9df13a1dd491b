package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

/**
 * 免责声明
 */
@Keep
data class Statement(

    val id: Int,
    val status: Int

)
