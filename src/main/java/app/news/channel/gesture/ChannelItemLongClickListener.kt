/*
 * Outside edit mode, a long press enters edit mode, turns on dragging for the recycler view and
 * consumes the press. Inside edit mode, the press is left unhandled.
 */
package app.news.channel.gesture

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ChannelItemLongClickListener(
    private val adapter: ChannelAdapter,
    private val recyclerView: ViewGroup
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        return if (!adapter.editMode) {
            adapter.enterEditMode()
            adapter.setDragEnabled(true, recyclerView as RecyclerView)
            true
        } else {
            false
        }
    }
}
