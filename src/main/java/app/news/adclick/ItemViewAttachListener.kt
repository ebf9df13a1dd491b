/*
 * Schedules an AdClickTracker for the given position, ad and type 500 ms later on the fragment's
 * handler, and stores it in fragment.runnable so that a long press can cancel it.
 */
package app.news.adclick

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment

internal class ItemViewAttachListener(val fragment: NewsListFragment)  : (Int, MultiItemEntity?, Int) -> Unit{
    override fun invoke(p1: Int, ad: MultiItemEntity?, adType: Int) {
         fragment.runnable = AdClickTracker(this,adType, ad,p1)
        fragment.handler.postDelayed(fragment.runnable!!,500)
    }
}
