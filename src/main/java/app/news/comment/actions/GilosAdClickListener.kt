/*
 * Forwards a click on a Gilos ad view to the adapter's item-child-click listener, if one is set.
 */
package app.news.comment.actions

import android.view.View
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.ui.detail.news.NewsDetailMultipleAdapter

internal class GilosAdClickListener(private val adapter: NewsDetailMultipleAdapter, private val ad: GilosAd) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(adapter.itemChildClickListener != null)
            // The arguments follow the (position, entity, adType) order of the Function3 handlers,
            // with itemType used as adType.
            adapter.itemChildClickListener!!.invoke(adapter.getItemPosition(ad), ad, ad.itemType)
    }
}
