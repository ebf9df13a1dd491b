package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

import com.squareup.moshi.Json as k

@Keep
data class MessageDetail(@k(name = "article") val news: MessageDetailNews? = null, @k(name = "mainComment") val mainComment: MessageDetailMainComment? = null)
