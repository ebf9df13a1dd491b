/*
 * Runnable that switches the owning channel adapter into edit mode.
 */
package app.news.channel.gesture

class ChannelHideRunnable(private val owner: ChannelAdapter) : Runnable {

    override fun run() {
        owner.enterEditMode()
    }
}
