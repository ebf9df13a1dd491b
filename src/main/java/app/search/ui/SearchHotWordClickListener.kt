/*
 * Click listener for one hot-search item that passes the item's name to the adapter's onItemClick
 * callback; when that callback is null, the click does nothing.
 */
package app.search.ui

import android.view.View
import com.x1262880469.bpo.model.bean.HotSearchWord
import com.x1262880469.bpo.ui.search.SearchHotAdapter

class SearchHotWordClickListener(
    private val adapter: SearchHotAdapter,
    private val item: HotSearchWord
) : View.OnClickListener {
    override fun onClick(holderOrView: View?) {
        val function1 = adapter.onItemClick
        if (function1 != null) {
            function1.invoke(item.name)
        }
    }
}
