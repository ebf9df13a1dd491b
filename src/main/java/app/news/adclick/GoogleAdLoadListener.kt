/*
 * Implements the template view's dislike callback by forwarding the Google ad's current adapter
 * position, the ad and its item type to onItemAttached when it is set.
 */
package app.news.adclick

import com.google.android.ads.nativetemplates.TemplateView
import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter

class GoogleAdLoadListener(private val adapter: NewsListMultipleAdapter, private val ads : GoogleAds) : TemplateView.ClickListener{
    override fun onDislike() {
        adapter.onItemAttached?.invoke(adapter.getItemPosition(ads), ads, ads.itemType)
    }
}
