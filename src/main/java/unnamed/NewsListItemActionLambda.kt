/*
 * Adapts the news list's (news, position, abTest) callbacks to NewsListFragment.reportExposure,
 * reordering the arguments. Variant 0 passes true as the last argument and variant 1 passes false.
 */
package unnamed

import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment
import kotlin.jvm.internal.Lambda

class NewsListItemActionLambda(@JvmField val variant: Int, @JvmField val fragment: Any) :
    Lambda<Unit>(3), Function3<News, Int, Int, Unit> {
    override fun invoke(news: News, position: Int, abTest: Int) {
        when (variant) {
            0 -> NewsListFragment.reportExposure(fragment as NewsListFragment, abTest, position, news, true)
            1 -> NewsListFragment.reportExposure(fragment as NewsListFragment, abTest, position, news, false)
            else -> throw NullPointerException()
        }
    }
}
