/*
 * Forwards a click on a news row to the adapter's onNewsClick hook with the bound news, if the
 * hook is set.
 */
package app.news.adclick

import android.view.View
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter

class NewsItemClickListener(private val adapter : NewsListMultipleAdapter, private val news: News) : (View) -> Unit {
    override fun invoke(p1: View) {
        adapter.onNewsClick?.invoke(news)
    }
}
