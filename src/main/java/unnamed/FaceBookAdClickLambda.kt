/*
 * Turns a tap on the detail page's Facebook ad into a call of one of the adapter's listeners,
 * chosen by variant when invoked. The fields are stored untyped and cast only inside invoke, so a
 * wrong type shows up as ClassCastException at the tap, not when the object is built.
 */
package unnamed

import com.facebook.ads.NativeAd
import com.x1262880469.bpo.model.bean.FaceBookAds
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.news.NewsDetailMultipleAdapter
import kotlin.jvm.internal.Lambda

/**
 * The detail page's Facebook ad row, tagged 1002: variant 0 forwards a child click, 1 a child long
 * click. The title comes from the NativeAd, the position from the wrapping FaceBookAds item.
 * FacebookAdClickLambda is the feed's variant.
 */
class FaceBookAdClickLambda(
    @JvmField val variant: Int,
    @JvmField val adapter: Any,
    @JvmField val ad: Any?,
    @JvmField val facebookAd: Any
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Variants other than 0 and 1 throw NullPointerException.
        when (variant) {
            0 -> {
                val detailAdapter = adapter as NewsDetailMultipleAdapter
                // Both listeners are optional, and nothing happens when one is unset. The News
                // built here carries only the advertiser name, with its other fields at their
                // defaults.
                detailAdapter.newsChildClickListener?.invoke(
                    News(title = (ad as NativeAd).advertiserName ?: ""),
                    detailAdapter.getItemPosition(facebookAd as FaceBookAds),
                    1002
                )
            }
            1 -> {
                val detailAdapter = adapter as NewsDetailMultipleAdapter
                detailAdapter.newsChildLongClickListener?.invoke(
                    News(title = (ad as NativeAd).advertiserName ?: ""),
                    detailAdapter.getItemPosition(facebookAd as FaceBookAds),
                    1002
                )
            }
            else -> throw NullPointerException()
        }
    }
}
