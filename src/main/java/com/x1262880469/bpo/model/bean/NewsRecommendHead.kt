/*
 * A header row with no data, reported to a multi-type adapter as item type 999.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
class NewsRecommendHead : MultiItemEntity {
    override val itemType: Int get() {
        return 999
    }
}
