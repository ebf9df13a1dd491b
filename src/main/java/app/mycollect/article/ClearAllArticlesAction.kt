/*
 * Clears every collected article. It raises loading, then calls deleteCollectOrHistory with an
 * empty id string. On success it empties the list, lowers loading, sets done and refreshes the
 * load state. Errors go to NewsLoadErrorHandler.
 */
package app.mycollect.article

import app.network.ApiClient
import com.x1262880469.bpo.ui.mycollect.article.ArticleCollectFragment

class ClearAllArticlesAction(
    private val fragment: ArticleCollectFragment
) : () -> Unit {

    override fun invoke() {
        val viewModel = fragment.viewModel

        // Loading is raised by hand because the request runs with showLoading set to false.
        viewModel.loading.value = true
        viewModel.asyncRequest(
            block = {
                ApiClient.apiService.deleteCollectOrHistory(1, 0, "").apiData()
                    viewModel.articles.value = arrayListOf()
                    viewModel.loading.value = false
                    viewModel.done.value = true
                    viewModel.updateLoadState()
            },
            onError = NewsLoadErrorHandler(viewModel)::invoke,
            showLoading = false
        )
    }

}
