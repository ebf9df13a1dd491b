/*
 * Describes a news channel category read from JSON, with `myChannel` mapped from the key "defalut"
 * and a `choose` flag skipped by Java serialization.
 */
package com.x1262880469.bpo.model.bean

import android.text.TextUtils
import androidx.annotation.Keep
import java.io.Serializable
import com.squareup.moshi.Json

@Keep
data class NewsCategory(
    @Json(name = "id")
    val categoryId: String = "",
    @Json(name = "title")
    val categoryName: String = "",
    var fixed: Int = 0,
    @Json(name = "defalut")
    var myChannel: Int = 0,
    @Transient
    var choose: Boolean = false
) : Serializable {

    /**
     * Two categories are equal when id, name and `myChannel` all match; `choose` never affects the
     * result, and non-`NewsCategory` values return false.
     */
    override fun equals(other: Any?): Boolean {
        if (other is NewsCategory) {
            return TextUtils.equals(categoryId, other.categoryId)
                    && TextUtils.equals(categoryName, other.categoryName)
                    && myChannel == other.myChannel
        }
        return false
    }

    override fun hashCode(): Int {
        var result = categoryId.hashCode()
        result = 31 * result + categoryName.hashCode()
        result = 31 * result + fixed
        result = 31 * result + myChannel
        return result
    }
}
