/*
 * Receives the loaded native ad for a search-result Google ad; the body ignores it, along with the
 * stored adapter and ads.
 */
package app.news.adclick

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.ui.main.home.news.NewsSearchMultipleAdapter

class SearchGoogleAdBindListener(
    val adapter: NewsSearchMultipleAdapter,
    val ads: GoogleAds
) : (UnifiedNativeAd) -> Unit {

    override fun invoke(invoke: UnifiedNativeAd) {
        // 广告加载后不做处理
    }
}
