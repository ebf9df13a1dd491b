/*
 * A header row holding a comment count, reported to a multi-type adapter as item type 998.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
class NewsCommentHead(var commentCount: Int) : MultiItemEntity{
    override val itemType: Int get() {
        return 998
    }
}
