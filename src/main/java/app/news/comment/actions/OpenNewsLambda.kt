/*
 * Opens a tapped news item. It logs a click report that carries the origin page and category ids
 * from this activity's intent. It then finishes the current activity and starts a new
 * NewsDetailActivity for the chosen news.
 */
package app.news.comment.actions

import android.content.Intent
import app.ad.ActivityNavigator
import l0.w.r
import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity

class OpenNewsLambda(val activity: NewsDetailActivity) : (News) -> Unit {
    override fun invoke(p1: News) {
        val stringExtra = activity.intent.getStringExtra("param_from_category_id")
        val stringExtra2 = activity.intent.getStringExtra("param_news_form_page_id")
        val fromPageId = r.u0(activity)
        AnalyticsReporter.logEvent(
            ClickReportData(
                fromPageId,
                "newsBtn",
                "eventClickNews",
                p1.newsId,
                p1.title,
                "news",
                mutableMapOf(
                    Pair("fromPageId", stringExtra2 ?: ""),
                    Pair("fromCategoryId", stringExtra ?: ""),
                )
            )
        )
        // The current screen is finished before the new one launches. The new intent carries the
        // news and the current page id, but no category id.
        activity.finish()
        val intent = Intent(activity, NewsDetailActivity::class.java)
        intent.putExtra("param_news", p1)
        intent.putExtra("param_news_form_page_id", r.u0(activity))
        ActivityNavigator.startTopActivity(intent)
    }
}
