/*
 * Holds two category lists from JSON, reading the type key into edited, default 0.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
data class NewsCategories(
    val list: List<NewsCategory> = listOf(),
    val all: List<NewsCategory> = listOf(),
    @Json(name = "type")
    val edited: Int = 0
)
