/*
 * On a click of a Gilos ad's dislike control, sends the ad's current adapter position, the ad and
 * its item type to onItemAttached, and does nothing when no hook is set.
 */
package app.news.adclick

import android.view.View
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter

class GilosAdDislikeListener(private val adapter: NewsListMultipleAdapter,
                             private val ad: GilosAd)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onItemAttached?.let {
            val p = adapter.getItemPosition(ad)
            it.invoke(p,
                ad,
                ad.itemType)
        }
    }
}
