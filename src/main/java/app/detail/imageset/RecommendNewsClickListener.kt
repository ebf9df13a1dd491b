/*
 * Forwards a click on a recommended item to the adapter's onItemClick callback with that item's
 * news, and does nothing when no callback is set.
 */
package app.detail.imageset

import android.view.View
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.imageset.recommend.ImageSetRecommendAdapter

class RecommendNewsClickListener(
    private val adapter: ImageSetRecommendAdapter,
    private val news: News
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onItemClick?.invoke(news)
    }
}
