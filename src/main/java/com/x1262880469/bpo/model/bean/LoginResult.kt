package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

import com.squareup.moshi.Json as k

@Keep
data class LoginResult(@k(name = "ret") val token: String = "")
