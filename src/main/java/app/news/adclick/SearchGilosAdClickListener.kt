/*
 * Turns a click on a search-result Gilos ad into a call to r.O0, passing the holder's context cast
 * to Activity, the ad's fields and the search screen's page id.
 */
package app.news.adclick

import android.app.Activity
import android.view.View
import app.track.PageRegistry
import l0.w.r
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.ui.main.home.news.NewsSearchMultipleAdapter
import com.x1262880469.bpo.ui.search.SearchActivity

class SearchGilosAdClickListener(
    val adapter: NewsSearchMultipleAdapter,
    val holder: BaseDataBindingHolder<*>,
    val ad: GilosAd
) : View.OnClickListener {

    override fun onClick(v: View) {
        val context = holder.itemView.context as Activity
        // A null type falls back to 2, and a null url or title becomes an empty string.
        val type = ad.type ?: 2
        r.O0(
            context,
            type,
            ad.url ?: "",
            ad.title ?: "",
            PageRegistry.findPageInfo(SearchActivity::class.java).pageId,
            "",
            ad.id.toString()
        )
    }

}
