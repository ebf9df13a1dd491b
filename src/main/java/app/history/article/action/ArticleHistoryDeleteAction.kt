/*
 * Deletes the selected history articles: joins their ids, sends one delete request, then drops
 * them from the shown list.
 */
package app.history.article.action

import app.network.ApiClient
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.history.article.ArticleHistoryFragment

/**
 * 删除选中的历史文章
 */
class ArticleHistoryDeleteAction(
    private val fragment: ArticleHistoryFragment,
    private val list: ArrayList<News>
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.loading.value = true
        val builder = StringBuilder()
        // Joins ids with commas and no trailing comma, e.g. ids 3, 7, 9 become "3,7,9".
        list.forEachIndexed { index, _ ->
            builder.append(list[index].newsId)
            if (index != list.lastIndex)
                builder.append(",")
        }
        val ids = builder.toString()
        fragment.viewModel.asyncRequest({
            ApiClient.apiService.deleteCollectOrHistory(1, 1, ids).apiData()
            // Removes each selected item in place by equality, then sets the same list back so
            // observers are notified.
            val value = fragment.viewModel.articleList.value ?: arrayListOf()
            for (i in list) {
                value.remove(i)
            }
            fragment.viewModel.articleList.value = value
            fragment.viewModel.loading.value = false
            fragment.viewModel.finished.value = true
            // The load state is updated only when nothing is left, e.g. after deleting the last
            // items.
            if (value.isEmpty()) {
                fragment.viewModel.updateLoadState()
            }
        }, {
            fragment.viewModel.loading.value = false
        })
    }
}
