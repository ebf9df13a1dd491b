/*
 * Holds a list of News items together with a mutable timestamp.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

@Keep
data class YouLikeNewsListObj(
        val list: List<News> = emptyList(),
        var timestamp: Int = 0
)
