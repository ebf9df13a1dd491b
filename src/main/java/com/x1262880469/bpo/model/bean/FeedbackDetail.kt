/*
 * Pairs the freeback entry with its reply, both Feedback objects, either of which may be null.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

@Keep
data class FeedbackDetail(
    val freeback: Feedback?,
    val reply: Feedback?,
)
