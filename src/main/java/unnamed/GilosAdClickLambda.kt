/*
 * Forwards a click (variant 0) or long click (variant 1) on a GilosAd in the news detail list to
 * the adapter's child listeners. The ad is wrapped as a News so the listeners take ads and
 * articles alike.
 */
package unnamed

import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.news.NewsDetailMultipleAdapter
import kotlin.jvm.internal.Lambda

class GilosAdClickLambda(
    @JvmField val variant: Int,
    @JvmField val adapter: Any,
    @JvmField val ad: Any
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (variant) {
            0 -> {
                val detailAdapter = adapter as NewsDetailMultipleAdapter
                val gilosAd = ad as GilosAd
                // The News carries the ad id as text and the ad title, with a null title becoming
                // an empty string. The position comes from looking the ad up in the adapter at
                // call time. A null listener makes this a no-op.
                detailAdapter.newsChildClickListener?.invoke(
                    News(newsId = gilosAd.id.toString(), title = gilosAd.title ?: ""),
                    detailAdapter.getItemPosition(gilosAd),
                    1003
                )
            }
            1 -> {
                val detailAdapter = adapter as NewsDetailMultipleAdapter
                val gilosAd = ad as GilosAd
                detailAdapter.newsChildLongClickListener?.invoke(
                    News(newsId = gilosAd.id.toString(), title = gilosAd.title ?: ""),
                    detailAdapter.getItemPosition(gilosAd),
                    1003
                )
            }
            else -> throw NullPointerException()
        }
    }
}
