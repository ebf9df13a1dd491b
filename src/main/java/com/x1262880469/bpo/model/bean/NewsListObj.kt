/*
 * Wraps a list of `News` items, defaulting to empty when absent.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

@Keep
data class NewsListObj(val list: List<News> = listOf())
