/*
 * Handles a tap on a chosen-channel item. In edit mode it starts moving the tapped view toward a
 * slot found near adapter position items.size + 2; otherwise it passes the tap to onItemClick.
 */
package app.news.channel.gesture

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ChannelItemClickListener(
    private val holder: ItemHolder,
    private val adapter: ChannelAdapter,
    private val recyclerView: ViewGroup
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (adapter.editMode) {
            val rv = recyclerView as RecyclerView
            val dragView = rv.layoutManager?.findViewByPosition(adapter.items.size + 2)
            val clickView = rv.layoutManager?.findViewByPosition(holder.bindingAdapterPosition)
            if (rv.indexOfChild(dragView) >= 0) {
                // With items.size 5 and spanCount 4, (5 - 1) % 4 is 0, so the view at position 6
                // is used instead of the one at 7.
                val targetView: View? = if ((adapter.items.size - 1) % (rv.layoutManager as GridLayoutManager).spanCount == 0) {
                    rv.layoutManager?.findViewByPosition(adapter.items.size + 2 - 1)
                } else {
                    dragView
                }
                startItemDrag(adapter, holder, rv, clickView, targetView?.left ?: 0, targetView?.top ?: 0)
            } else {
                // When the view at that slot is not attached, the drag heads for coordinates 0, 0.
                startItemDrag(adapter, holder, rv, clickView, 0, 0)
            }
        } else {
            // The callback gets a position one lower, so adapter position 1 arrives as 0.
            adapter.onItemClick?.invoke(v, holder.bindingAdapterPosition - 1)
        }
    }
}
