/*
 * Handles a tap on a Gilos ad row by passing the ad's fields to r.O0 from the row's context, then
 * calling the adapter's onItemDetached hook with the ad's position and item type.
 */
package app.news.adclick

import android.app.Activity
import android.view.View
import l0.w.r
import app.track.PageRegistry
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter

class GilosAdClickListener(private val adapter: NewsListMultipleAdapter,
                           private val holder: BaseDataBindingHolder<*>,
                           private val ad: GilosAd) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.itemView.context.apply {
            val pageId = PageRegistry.findPageInfo(NewsListFragment::class.java).pageId
            // The context is cast to Activity, so a non-Activity context throws; a null type
            // becomes 2, and a null url, title or tag becomes an empty string.
            r.O0(this as Activity, ad.type ?: 2, ad.url?:"", ad.title?:"", pageId, adapter.tag ?: "", ad.id.toString())
        }
        adapter.onItemDetached?.invoke(adapter.getItemPosition(ad),
            ad,
            ad.itemType)
    }
}
