/*
 * Does for a GoogleAds entry what the news list does for articles. Variant 0 calls
 * onNewsPositionChanged and variant 1 calls onNewsVisibilityChanged, each with a News and the ad's
 * adapter position.
 */
package unnamed

import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter
import kotlin.jvm.internal.Lambda

class GoogleAdClickLambda(@JvmField val variant: Int,
                          @JvmField val adapter: Any,
                          @JvmField val ad: Any) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        when (variant) {
            0 -> {
                val listAdapter = adapter as NewsListMultipleAdapter
                // The title is the unified native ad's headline. If that ad object or its headline
                // is null, the title is an empty string. A null callback means nothing is sent.
                listAdapter.onNewsPositionChanged?.invoke(News(title = (ad as GoogleAds).unifiedNativeAd?.headline ?: ""),
                    listAdapter.getItemPosition(ad),
                    1001)
            }
            1 -> {
                val listAdapter = adapter as NewsListMultipleAdapter
                listAdapter.onNewsVisibilityChanged?.invoke(News(title = (ad as GoogleAds).unifiedNativeAd?.headline ?: ""),
                    listAdapter.getItemPosition(ad),
                    1001)
            }
            else -> throw NullPointerException()
        }
    }
}
