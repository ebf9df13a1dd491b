/*
 * Routes a click on a search result row by the holder's view type: type 5 goes to the adapter's
 * onNewsLongClick hook and every other type to onNewsClick, each with the bound news, and nothing
 * happens when that hook is null.
 */
package app.news.adclick

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.main.home.news.NewsSearchMultipleAdapter

class SearchNewsClickListener(private val adapter: NewsSearchMultipleAdapter,
                              private val holder : BaseDataBindingHolder<*>,
                              private val news: News) : (View) -> Unit {
    override fun invoke(p1: View) {
        if (holder.itemViewType == 5) {
            adapter.onNewsLongClick?.invoke(news)
        } else {
            adapter.onNewsClick?.invoke(news)
        }
    }
}
