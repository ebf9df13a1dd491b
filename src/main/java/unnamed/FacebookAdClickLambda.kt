/*
 * Reports a Facebook native ad in the news list to the adapter's position callback (variant 0) or
 * visibility callback (variant 1). It uses the same three-argument form as news items, with the ad
 * wrapped in a News whose only set field is the title.
 */
package unnamed

import com.facebook.ads.NativeAd
import com.x1262880469.bpo.model.bean.FaceBookAds
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter
import kotlin.jvm.internal.Lambda

class FacebookAdClickLambda(
    @JvmField val variant: Int,
    @JvmField val adapter: Any,
    @JvmField val ad: Any?,
    @JvmField val facebookAd: Any
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (variant) {
            0 -> {
                val listAdapter = adapter as NewsListMultipleAdapter
                // The title comes from the NativeAd's advertiser name, and a null name becomes an
                // empty string. The position is looked up from the FaceBookAds entry, not the
                // NativeAd. A null callback skips the call.
                listAdapter.onNewsPositionChanged?.invoke(
                    News(title = (ad as NativeAd).advertiserName ?: ""),
                    listAdapter.getItemPosition(facebookAd as FaceBookAds),
                    1002
                )
            }
            1 -> {
                val listAdapter = adapter as NewsListMultipleAdapter
                listAdapter.onNewsVisibilityChanged?.invoke(
                    News(title = (ad as NativeAd).advertiserName ?: ""),
                    listAdapter.getItemPosition(facebookAd as FaceBookAds),
                    1002
                )
            }
            else -> throw NullPointerException()
        }
    }
}
