/*
 * Any click calls the adapter's onRetry hook when one is set; the view is ignored.
 */
package app.news.adclick

import android.view.View
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter

class NewsTitleClickListener(private val adapter : NewsListMultipleAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onRetry?.invoke()
    }
}
