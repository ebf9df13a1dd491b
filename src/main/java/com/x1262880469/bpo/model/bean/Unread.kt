package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

/**
 * 未读
 */
@Keep
class Unread(

    val notice: Int = 0,
    val feedback: Int = 0,
    val total: Int = 0

)
