/*
 * Handles a tap on a news item according to its item type. Type 4 and every type other than 6
 * first log a click event through AnalyticsReporter and then open a screen through
 * ActivityNavigator: type 4 opens the image-set viewer, and the rest open the news detail page.
 * Both of these branches pass the news object, the fragment's page id, and its category id and
 * name as intent extras. Type 6 instead scrolls the list to the top and reloads it.
 */
package app.news.adclick

import android.content.Intent
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment
import androidx.recyclerview.widget.RecyclerView
import app.ad.ActivityNavigator
import app.track.AnalyticsReporter
import app.report.data.ClickReportData
import l0.w.r

class ItemLongClickListener(
    val fragment: NewsListFragment,
) : (News) -> Unit {
    override fun invoke(news: News) {
        // Types other than 4 and 6 all fall to else and are opened as articles.
        when (news.itemType) {
            // 4: 图集
            4 -> {
                // The image-set event carries only the source category; the article event below
                // also adds newsId and fromPageId.
                val map = mutableMapOf("fromCategoryId" to fragment.viewModel.categoryId.toString())
                AnalyticsReporter.logEvent(
                    ClickReportData(
                        fragment.pageId,
                        "imageSetBtn",
                        "eventClickImageSet",
                        news.newsId,
                        news.title,
                        "imageSet",
                        map
                    )
                )
                val intent = Intent(fragment.context, ImageSetActivity::class.java)
                intent.putExtra("param_imageset", news)
                intent.putExtra(
                    "param_from_category_name",
                    fragment.categoryName
                )
                intent.putExtra(
                    "param_from_category_id",
                    fragment.viewModel.categoryId.toString()
                )
                // Extras are matched by exact key, so the receiver must read
                // param_imageset_form_page_id with this spelling, as with param_news_form_page_id
                // below.
                intent.putExtra("param_imageset_form_page_id", fragment.pageId)
                ActivityNavigator.instance.startTopActivity(intent)
            }
            // 6: 回到顶部并刷新
            6 -> {
                // requireView throws if the fragment has no view, so this branch needs a created
                // view; the scroll happens before refreshData is called.
                fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .scrollToPosition(0)
                fragment.refreshData()
            }
            else -> {
                // fromPageId is an empty string when there is no parent fragment, so the map holds
                // no null values.
                val map = mutableMapOf(
                    "newsId" to news.newsId,
                    // The list sits in the home page, the page it was reached from.
                    "fromPageId" to (fragment.parentFragment?.let { r.v0(it) } ?: ""),
                    "fromCategoryId" to fragment.viewModel.categoryId.toString()
                )
                AnalyticsReporter.logEvent(
                    ClickReportData(
                        fragment.pageId,
                        "newsBtn",
                        "eventClickNews",
                        news.newsId,
                        news.title,
                        "news",
                        map
                    )
                )
                val openNewsIntent = Intent(fragment.context, NewsDetailActivity::class.java)
                openNewsIntent.putExtra("param_news", news)
                openNewsIntent.putExtra("param_news_form_page_id", fragment.pageId)
                openNewsIntent.putExtra(
                    "param_from_category_id",
                    fragment.viewModel.categoryId.toString()
                )
                openNewsIntent.putExtra(
                    "param_from_category_name",
                    fragment.categoryName
                )
                ActivityNavigator.instance.startTopActivity(openNewsIntent)
            }
        }
    }

}
