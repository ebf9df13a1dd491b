/*
 * Clears the whole article history: marks loading, asks the server to delete, then empties the
 * list and flags the load as finished.
 */
package app.history.article.action

import app.network.ApiClient
import com.x1262880469.bpo.ui.history.article.ArticleHistoryFragment

/**
 * 清空历史单
 */
class ArticleHistoryClearAction(private val fragment: ArticleHistoryFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.loading.value = true
        // The list reset runs only if the delete call returns without throwing; the second block
        // just turns loading off.
        fragment.viewModel.asyncRequest({
            ApiClient.apiService.deleteCollectOrHistory(1, 1, "").apiData()
            fragment.viewModel.articleList.value = arrayListOf()
            fragment.viewModel.loading.value = false
            fragment.viewModel.finished.value = true
            fragment.viewModel.updateLoadState()
        }, {
            fragment.viewModel.loading.value = false
        })
    }
}
