/*
 * Sends a click on a news view to the adapter's news callback with the news given at construction;
 * with no callback set, the click does nothing.
 */
package app.news.comment.actions

import android.view.View
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.news.NewsDetailMultipleAdapter

class NewsItemClickListener(private val adapter: NewsDetailMultipleAdapter, private val news: News) :
        View.OnClickListener {
    override fun onClick(v: View) {
        adapter.newsClickListener?.let { it(news) }
    }
}
