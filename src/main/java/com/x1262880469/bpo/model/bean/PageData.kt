/*
 * Holds one page of results plus the total count and paging numbers mapped from the JSON keys
 * `per_page` and `current_page`.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
data class PageData<T>(
    val total: Int = 0,
    @Json(name = "per_page")
    val perPage: Int = 0,
    @Json(name = "current_page")
    val currentPage: Int = 0,
    val data: MutableList<T> = mutableListOf()
)
