/*
 * Sends a plain news item to the list adapter's position callback (variant 0) or visibility
 * callback (variant 1). It passes the item's adapter position and 0 as the third argument, the
 * slot where the ad lambdas pass their own codes.
 */
package unnamed

import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter
import kotlin.jvm.internal.Lambda

class NewsListItemClickLambda(@JvmField val variant: Int,
                              @JvmField val adapter: Any,
                              @JvmField val item: Any) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (variant) {
            0 -> {
                val listAdapter = adapter as NewsListMultipleAdapter
                // The position is looked up when invoke runs, not when the lambda is built, so it
                // follows any later changes to the list.
                listAdapter.onNewsPositionChanged?.invoke(item as News,
                    listAdapter.getItemPosition(item),
                    0)
            }
            1 -> {
                val listAdapter = adapter as NewsListMultipleAdapter
                listAdapter.onNewsVisibilityChanged?.invoke(item as News,
                    listAdapter.getItemPosition(item),
                    0)
            }
            else -> throw NullPointerException()
        }
    }
}
