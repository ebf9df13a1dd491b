/*
 * Forwards a click (id 0) or long click (id 1) on a native ad row to the adapter's news listeners.
 * The ad is wrapped in a News object so those listeners get the type they take, along with the
 * ad's position in the adapter.
 */
package unnamed

import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.news.NewsDetailMultipleAdapter
import kotlin.jvm.internal.Lambda

/**
 * adapter must be a NewsDetailMultipleAdapter and googleAds a GoogleAds, otherwise the casts throw
 * ClassCastException when the action runs.
 */
class GoogleAdClickAction(@JvmField val id: Int, @JvmField val adapter: Any, @JvmField val googleAds: Any) :
    Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        when (id) {
            0 -> {
                // The ad is passed on as a news item carrying only its headline, with item type 1001
                (adapter as NewsDetailMultipleAdapter).newsChildClickListener?.invoke(
                    News(title = (googleAds as GoogleAds).unifiedNativeAd?.headline ?: ""),
                    (adapter as NewsDetailMultipleAdapter).getItemPosition(googleAds as GoogleAds),
                    1001
                )
            }
            // Long clicks pass the same three arguments to the long-click listener. If that
            // listener is null, nothing happens.
            1 -> {
                (adapter as NewsDetailMultipleAdapter).newsChildLongClickListener?.invoke(
                    News(title = (googleAds as GoogleAds).unifiedNativeAd?.headline ?: ""),
                    (adapter as NewsDetailMultipleAdapter).getItemPosition(googleAds as GoogleAds),
                    1001
                )
            }
            else -> throw NullPointerException()
        }
    }
}
