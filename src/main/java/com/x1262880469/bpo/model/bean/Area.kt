/*
 * Holds an area id and three optional titles, with lowercase JSON keys mapped to camelCase
 * properties.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
data class Area(
    val id: Int = 0,
    @Json(name = "ltitle")
    val lTitle: String? = "",
    @Json(name = "ctitle")
    val cTitle: String? = "",
    @Json(name = "title")
    val title: String? = ""
)
