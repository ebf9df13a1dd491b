/*
 * Deletes the chosen collected articles. It sends their newsIds as one comma-separated string,
 * then removes the same items from the view model's article list and updates the loading and done
 * flags.
 */
package app.mycollect.article

import app.network.ApiClient
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.mycollect.article.ArticleCollectFragment

class DeleteSelectedArticlesAction(
    private val fragment: ArticleCollectFragment,
    private val list: ArrayList<News>
) : () -> Unit {

    override fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.loading.value = true

        // Joins the ids without a trailing comma. For example, ids 12, 34 and 56 give "12,34,56",
        // and an empty list gives "".
        val selectedIds = buildString {
            list.forEachIndexed { index, news ->
                append(news.newsId)
                if (index != list.lastIndex) {
                    append(",")
                }
            }
        }
        viewModel.asyncRequest(
            block = {
                ApiClient.apiService.deleteCollectOrHistory(1, 0, selectedIds).apiData()

                val currentList = (viewModel.articles.value ?: arrayListOf()) as MutableList<News>
                list.forEach { selectedNews ->
                    currentList.remove(selectedNews)
                }
                viewModel.articles.value = currentList
                viewModel.loading.value = false
                viewModel.done.value = true
                if(currentList.isEmpty()) viewModel.updateLoadState()
            },
            onError = { viewModel.loading.value = false },
            showLoading = false
        )
    }
}
