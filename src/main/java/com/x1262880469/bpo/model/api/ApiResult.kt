package com.x1262880469.bpo.model.api

import androidx.annotation.Keep
import app.network.ApiException

@Keep
data class ApiResult<T>(
    val code: Int,
    val message: String?,
    private val data: T?
) {
    /**
     * Returns data only on success. Any other code, or code 1000 with null data, throws
     * ApiException carrying the server code and message.
     */
    fun apiData(): T {
        // 1000 бөгөөд дата null биш бол датаа авна, бус бол error гэж үзнэ
        if (code == 1000 && data != null) {
            return data
        } else {
            throw ApiException(code = code, message = message)
        }
    }
}
