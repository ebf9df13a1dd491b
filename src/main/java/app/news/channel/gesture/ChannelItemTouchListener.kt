/*
 * Watches touches on a channel item, but only while the adapter is in edit mode. A press records
 * its time and schedules the adapter's hideRunnable for 300 ms later. A move more than 300 ms
 * after that press asks the drag listener to start a drag. Lifting or cancelling removes the
 * pending runnable and sets the recorded time back to zero.
 */
package app.news.channel.gesture

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

class ChannelItemTouchListener(
    private val holder: ItemHolder,
    private val adapter: ChannelAdapter,
    private val recyclerView: ViewGroup
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val position = holder.bindingAdapterPosition
        if (adapter.editMode) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    adapter.lastTouchTime = System.currentTimeMillis()
                    // Removing before posting keeps only one run pending when presses come
                    // quickly.
                    adapter.handler.removeCallbacks(adapter.hideRunnable)
                    adapter.handler.postDelayed(adapter.hideRunnable, 300)
                }

                MotionEvent.ACTION_MOVE -> {
                    // Held longer than 300 ms: start dragging unless the item is fixed
                    if ((System.currentTimeMillis() - adapter.lastTouchTime) > 300 && !adapter.selectedPositions.contains(position)) {
                        adapter.dragListener.onStartDrag(holder)
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    adapter.handler.removeCallbacks(adapter.hideRunnable)
                    adapter.lastTouchTime = 0
                }

                else -> {}
            }
        }
        // Returning false leaves every event to the view's own click and long-click handling,
        // which ChannelItemClickListener and ChannelItemLongClickListener rely on.
        return false
    }
}
