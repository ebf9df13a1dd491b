package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json as k

/**
 * Kept from shrinking; "ltitle", "ctitle" and "title" map JSON keys onto the camelCase properties,
 * and each defaults when missing.
 */
@Keep
data class Area(
    val id: Int = 0,
    @k(name = "ltitle")
    val lTitle: String? = "",
    @k(name = "ctitle")
    val cTitle: String? = "",
    @k(name = "title")
    val title: String? = ""
)
