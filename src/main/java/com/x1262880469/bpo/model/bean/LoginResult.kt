package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

import n.m.a.k

@Keep
data class LoginResult(@k(name = "ret") val token: String = "")
