/*
 * A nested reply under a comment, with ids, content, counters and the posting member.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
data class SecondaryComment(

    val aid: String = "0",
    val id: Int = 0,
    @Json(name = "ping_id")
    val pingId: Int = 0,
    val ping_uid: Int = 0,
    val content: String = "",
    var zan: Int = 0,
    val time: String = "",
    val member: UserInfo? = null,
    val timestamp: Int = 0,
    var mine: Int = 0
) {
    /**
     * Identity rests on `id` alone, so two instances with the same `id` but different `zan` or
     * `mine` are equal, for example in `contains` or `remove` on a list.
     */
    override fun equals(other: Any?): Boolean {
        if (other is SecondaryComment) {
            return id == other.id
        } else {
            return false
        }
    }

    /**
     * Returning `id` keeps the hash consistent with `equals`.
     */
    override fun hashCode(): Int {
        return id
    }
}
