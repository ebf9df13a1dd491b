/*
 * Gives grid items of view type 2 or 3 one span, and every other position two spans, including
 * when editAdapter is null.
 */
package app.news.channel.gesture

import androidx.recyclerview.widget.GridLayoutManager
import com.x1262880469.bpo.ui.main.home.news.channel.NewsChannelEditFragment

class ChannelSpanSizeLookup(private val fragment: NewsChannelEditFragment) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val type = fragment.editAdapter?.getItemViewType(position)
        return if ((type == null || type != 2) && (type == null || type != 3)) {
            2
        } else {
            1
        }
    }
}
