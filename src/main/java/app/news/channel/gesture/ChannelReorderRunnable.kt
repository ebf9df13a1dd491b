package app.news.channel.gesture

class ChannelReorderRunnable(private val adapter: ChannelAdapter, private val position: Int) : Runnable {

    override fun run() {
        // Moves the item to position items.size, the slot right after the current items.
        adapter.notifyItemMoved(position, adapter.items.size - 1 + 1)
        // The item now stands among the shown channels, so it is bound again with their holder.
        adapter.notifyItemChanged(adapter.items.size)
    }
}
