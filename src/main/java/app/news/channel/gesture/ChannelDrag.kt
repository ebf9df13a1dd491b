package app.news.channel.gesture

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Edit mode, tap on a shown channel: it slides from [view] to ([x], [y]), the first place of the
 * other channels, and moves there. Fixed channels stay.
 */
fun startItemDrag(adapter: ChannelAdapter, holder: ItemHolder, recyclerView: RecyclerView, view: View?, x: Int, y: Int) {
    val position = adapter.removePosition(holder)
    if (position == -1) {
        return
    }
    adapter.layoutOverlay(recyclerView, view, x, y)
    val target = adapter.items.size + 2
    adapter.notifyItemMoved(position, target)
    // The channel changes section, so it is bound again with the other section's holder.
    adapter.notifyItemChanged(target)
}

/**
 * Tap on another channel: it moves at once to the end of the shown channels.
 */
fun finishItemDrag(adapter: ChannelAdapter, holder: SpanHolder, recyclerView: RecyclerView) {
    val position = adapter.findPosition(holder)
    if (position == -1) {
        return
    }
    adapter.notifyItemMoved(position, adapter.items.size)
    adapter.notifyItemChanged(adapter.items.size)
}
