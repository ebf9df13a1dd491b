/*
 * Asks the host MainActivity to update its tab selection whenever this child-click callback runs.
 */
package app.news.adclick

import com.x1262880469.bpo.ui.main.MainActivity
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment

class ItemChildClickListener(val fragment: NewsListFragment) : () -> Unit {
    override fun invoke() {
        (fragment.activity as MainActivity).updateTabSelection()
    }

}
