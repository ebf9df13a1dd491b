/*
 * Treats any old and new item as the same item, and calls their contents equal only when both
 * toString results match, so changes are detected through toString.
 */
package app.news.adclick

import com.chad.library.adapter.base.entity.MultiItemEntity
import androidx.recyclerview.widget.DiffUtil.ItemCallback as e

class NewsDiffCallback : e<MultiItemEntity>() {
    override fun areItemsTheSame(
        oldItem: MultiItemEntity,
        newItem: MultiItemEntity
    ): Boolean {
        return true
    }

    override fun areContentsTheSame(
        oldItem: MultiItemEntity,
        newItem: MultiItemEntity
    ): Boolean {
        return oldItem.toString() == newItem.toString()
    }
}
