/*
 * Item callback that closes the channel editor and then sends the tapped position to
 * onPageSelected, if that callback is set.
 */
package app.news.channel.gesture

import android.view.View
import com.x1262880469.bpo.ui.main.home.news.channel.NewsChannelEditFragment

class ChannelDismissLambda(private val fragment: NewsChannelEditFragment) : Function2<View?, Int, Unit> {

    override fun invoke(view: View?, position: Int) {
        fragment.dismiss()
        fragment.onPageSelected?.invoke(position)
    }
}
