/*
 * Holds an id and a status, both nullable integers defaulting to zero.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

@Keep
data class ApStatus(
    val id: Int? = 0,
    val status: Int? = 0
)
