/*
 * Adapts a three-argument callback to NewsDetailActivity.reportAdExposure. It reorders the
 * arguments so the type comes first and the position second.
 */
package unnamed

import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import kotlin.jvm.internal.Lambda

/**
 * The id decides the last flag passed to reportAdExposure: false for id 0, true for id 1.
 */
class NewsItemClickHandler(@JvmField val id: Int, @JvmField val newsDetailActivity: Any) :
    Lambda<Unit>(3), Function3<News?, Number, Number, Unit> {

    /**
     * news is asserted non-null with !!, so a null item throws NullPointerException before
     * anything is reported. toInt truncates position and type, so 2.9 becomes 2.
     */
    override fun invoke(news: News?, position: Number, type: Number) {
        when (id) {
            0 -> {
                val itemPosition = position.toInt()
                val itemType = type.toInt()
                (newsDetailActivity as NewsDetailActivity).reportAdExposure(itemType, itemPosition, news!!, false)
            }
            1 -> {
                val itemPosition = position.toInt()
                val itemType = type.toInt()
                (newsDetailActivity as NewsDetailActivity).reportAdExposure(itemType, itemPosition, news!!, true)
            }
            else -> throw NullPointerException()
        }
    }
}
