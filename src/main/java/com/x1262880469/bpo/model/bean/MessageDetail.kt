/*
 * Pairs an article with its main comment; either one may be null.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class MessageDetail(@Json(name = "article") val news: MessageDetailNews? = null, @Json(name = "mainComment") val mainComment: MessageDetailMainComment? = null)
