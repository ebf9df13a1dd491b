/*
 * Relays an ad template's dislike tap to the adapter's item-child callback with the ad, its item
 * type and its position.
 */
package app.news.comment.actions

import com.google.android.ads.nativetemplates.DetailTemplateView
import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.ui.detail.news.NewsDetailMultipleAdapter

class NewsAdDislikeListener(private val adapter: NewsDetailMultipleAdapter, private val ads: GoogleAds):
    DetailTemplateView.ClickListener {
    override fun onDislike() {
        // Nothing happens if no callback is set.
        adapter.itemChildClickListener?.let {
            val position = adapter.getItemPosition(ads)
            it.invoke(position, ads, ads.itemType)
        }
    }
}
