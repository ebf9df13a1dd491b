/*
 * For Google unified native ads, the callback forwards the ad's current adapter position, the ad
 * and its item type to onItemDetached when it is set.
 */
package app.news.adclick

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter

class GoogleAdBindListener(private val adapter: NewsListMultipleAdapter, private val ads : GoogleAds) : (UnifiedNativeAd) -> Unit{
    override fun invoke(p1: UnifiedNativeAd) {
        adapter.onItemDetached?.invoke(adapter.getItemPosition(ads), ads, ads.itemType)
    }
}
