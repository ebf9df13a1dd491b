/*
 * Forwards an item tap to the adapter's onSelectionChangedListener with the holder's
 * bindingAdapterPosition, read at click time; nothing happens when no listener is set.
 */
package app.mycomment.list

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.model.bean.MyComment
import com.x1262880469.bpo.ui.mycomment.MyCommentAdapter

class ItemClickListener(
    private val adapter: MyCommentAdapter,
    comment: MyComment,
    private val holder: BaseViewHolder
) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View?) {
        adapter.onSelectionChangedListener?.invoke(holder.bindingAdapterPosition)
    }
}
