/*
 * Two actions over a search adapter. Ids 0 and 1 run the same null check and otherwise return
 * without effect, and any other id throws NullPointerException.
 */
package unnamed

import com.x1262880469.bpo.ui.main.home.news.NewsSearchMultipleAdapter
import kotlin.jvm.internal.Lambda

/**
 * A non-null adapter of another type fails the cast with ClassCastException, not
 * NullPointerException.
 */
class NewsSearchAdapterAction(@JvmField val id: Int, @JvmField val adapter: Any?, @JvmField val item: Any?) :
    Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        when (id) {
            0 -> {
                // The adapter's action is empty; only a present adapter is required
                if ((adapter as NewsSearchMultipleAdapter?) == null) {
                    throw NullPointerException()
                }
            }
            1 -> {
                if ((adapter as NewsSearchMultipleAdapter?) == null) {
                    throw NullPointerException()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
