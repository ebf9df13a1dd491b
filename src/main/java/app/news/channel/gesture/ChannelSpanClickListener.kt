/*
 * Handles a tap on an item outside the chosen channels by working out where its view should land:
 * the slot after the view at position items.size. It then moves the view there with layoutOverlay.
 * A mid-row slot takes that view's position shifted one cell right, with y adjusted for scroll. A
 * slot that starts a new row takes the coordinates of the view at items.size + 1.
 */
package app.news.channel.gesture

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ChannelSpanClickListener(
    private val holder: SpanHolder,
    private val adapter: ChannelAdapter,
    private val recyclerView: ViewGroup
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val rv = recyclerView as RecyclerView
        val lm = rv.layoutManager
        val dragView = lm?.findViewByPosition(holder.bindingAdapterPosition)
        val targetView = lm?.findViewByPosition(adapter.items.size - 1 + 1)
        if (rv.indexOfChild(targetView) >= 0) {
            var targetX = targetView!!.left
            var targetY = targetView.top
            val targetPosition = adapter.items.size - 1 + 2
            val span = lm as GridLayoutManager
            // With items.size 6 and spanCount 4, targetPosition is 7 and spanPosition is 2, so x
            // becomes the left of the view at 6 plus its width. With items.size 8, spanPosition is
            // 0 and the else branch is used.
            val spanPosition = (targetPosition - 1) % span.spanCount
            if (spanPosition != 0) {
                targetX += targetView.width
                if (span.findLastVisibleItemPosition() == adapter.itemCount - 1 && ((adapter.itemCount - 1 - adapter.items.size - 2) % span.spanCount) == 0) {
                    // At the list top with the first item only partly shown, y gets an offset from
                    // the first child's top and the top padding. When scrolled past the top, y
                    // moves down one item height.
                    if (span.findFirstVisibleItemPosition() == 0) {
                        if (span.findFirstCompletelyVisibleItemPosition() != 0) {
                            val child = rv.getChildAt(0)
                            val padding = -child.top - rv.paddingTop
                            targetY += padding
                        }
                    } else {
                        targetY += targetView.height
                    }
                }
            } else {
                val targetView1 = span.findViewByPosition(targetPosition)
                targetX = targetView1!!.left
                targetY = targetView1.top
            }
            if (holder.bindingAdapterPosition == span.findLastVisibleItemPosition() &&
                (holder.bindingAdapterPosition - adapter.items.size - 2) % span.spanCount != 0 && spanPosition != 0
            ) {
                // On this path finishItemDrag is not called; isDragging is set and
                // ChannelReorderRunnable is posted 360 ms later, only if findPosition does not
                // return -1.
                adapter.isDragging = true
                val position = adapter.findPosition(holder)
                if (position != -1) {
                    adapter.handler.postDelayed(ChannelReorderRunnable(adapter, position), 360)
                }
            } else {
                finishItemDrag(adapter, this.holder, rv)
            }
            // Runs on both paths, moving the tapped view to the computed target.
            adapter.layoutOverlay(rv, dragView, targetX, targetY)
        } else {
            // When the slot's view is not attached, the item is finished without an overlay move.
            finishItemDrag(adapter, holder, rv)
        }
    }
}
