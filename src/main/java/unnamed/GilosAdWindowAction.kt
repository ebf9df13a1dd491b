/*
 * Reports a change of the feed's house-ad row to one of the list adapter's listeners, picked by
 * variant when invoked. The adapter and ad are stored untyped and cast inside invoke, so wrong
 * types fail only when the action runs.
 */
package unnamed

import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter
import kotlin.jvm.internal.Lambda

/**
 * The feed's house-ad row, tagged 1003: variant 0 reports a position change, 1 a visibility change,
 * with the ad passed on as a news item carrying its id and title. GilosAdClickLambda is the detail
 * page's variant.
 */
class GilosAdWindowAction(
    @JvmField val variant: Int,
    @JvmField val adapter: Any,
    @JvmField val ad: Any
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Variants other than 0 and 1 throw NullPointerException.
        when (variant) {
            0 -> {
                val listAdapter = adapter as NewsListMultipleAdapter
                val gilosAd = ad as GilosAd
                // Both listeners are optional and get nothing when unset. The ad's id goes through
                // toString into the news id, and a null title becomes an empty string.
                listAdapter.onNewsPositionChanged?.invoke(
                    News(newsId = gilosAd.id.toString(), title = gilosAd.title ?: ""),
                    listAdapter.getItemPosition(gilosAd),
                    1003
                )
            }
            1 -> {
                val listAdapter = adapter as NewsListMultipleAdapter
                val gilosAd = ad as GilosAd
                listAdapter.onNewsVisibilityChanged?.invoke(
                    News(newsId = gilosAd.id.toString(), title = gilosAd.title ?: ""),
                    listAdapter.getItemPosition(gilosAd),
                    1003
                )
            }
            else -> throw NullPointerException()
        }
    }
}
