/*
 * Retry handler for the search page: it takes the keyword from the current input text, resets
 * paging, marks the state LOADING and reloads so the old results are replaced.
 */
package app.search.ui

import android.view.View
import android.widget.EditText
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.search.SearchActivity
import app.loadsir.PageState

class SearchReloadListener(
    private val holder: SearchActivity
) : Callback.OnReloadListener {
    override fun onReload(context: View?) {
        val viewModel = holder.viewModel
        viewModel.keyword = holder.findViewById<EditText>(R.id.etInput).text.toString()
        viewModel.apply {
            lastUpdateTime = ""
            page = 0
            dataState.value = PageState.LOADING
        }
        viewModel.loadNews(loadMore = false, cache = false)
    }
}
