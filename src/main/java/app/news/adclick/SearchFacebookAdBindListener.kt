/*
 * Implements the NativeAd callback for the search adapter with an empty body, so invoking it has
 * no effect.
 */
package app.news.adclick

import com.facebook.ads.NativeAd
import com.x1262880469.bpo.model.bean.FaceBookAds
import com.x1262880469.bpo.ui.main.home.news.NewsSearchMultipleAdapter

class SearchFacebookAdBindListener(private val adapter: NewsSearchMultipleAdapter,
                                   private val ads : FaceBookAds) : (NativeAd) -> Unit{
    override fun invoke(p1: NativeAd) {
    }
}
