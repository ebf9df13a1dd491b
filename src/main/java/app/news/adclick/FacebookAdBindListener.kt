/*
 * When the Facebook native ad callback fires, passes the ad's current adapter position, the ad and
 * its item type to the adapter's onItemDetached hook, if one is set.
 */
package app.news.adclick

import com.facebook.ads.NativeAd
import com.x1262880469.bpo.model.bean.FaceBookAds
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter

class FacebookAdBindListener(private val adapter: NewsListMultipleAdapter, private val ads : FaceBookAds) : (NativeAd) -> Unit{
    override fun invoke(p1: NativeAd) {
        adapter.onItemDetached?.invoke(adapter.getItemPosition(ads), ads, ads.itemType)
    }
}
