/*
 * Handles a tap on an ad item: it throws NullPointerException when no adapter was given, and
 * otherwise the tap has no effect.
 */
package app.news.adclick

import android.view.View
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.ui.main.home.news.NewsSearchMultipleAdapter

class AdClickListener(private val adapter: NewsSearchMultipleAdapter?, private val ad: GilosAd) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter == null) {
            throw NullPointerException()
        }
    }
}
