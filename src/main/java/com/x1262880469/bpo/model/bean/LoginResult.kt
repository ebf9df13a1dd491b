/*
 * Wraps a login token read from the JSON field named ret.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class LoginResult(@Json(name = "ret") val token: String = "")
