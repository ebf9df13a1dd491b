/*
 * Click listener for a history entry: passes "2" and its keyword to SearchActivity.fillInput and
 * ignores the clicked view.
 */
package app.search.ui

import android.view.View
import android.widget.LinearLayout
import com.x1262880469.bpo.ui.search.SearchActivity

class SearchHistoryClickListener(
    private val keyword: String,
    private val owner: SearchActivity,
    index: Int,
    input: Int,
    params: LinearLayout.LayoutParams
) : View.OnClickListener {
    override fun onClick(holderOrView: View?) {
        owner.fillInput("2", keyword)
    }
}
