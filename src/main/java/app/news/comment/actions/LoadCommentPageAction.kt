/*
 * Loads the next page of comments, using the last item's updateTime as the cursor. New comments
 * are appended to the view model's items and sent as a refresh event, and an empty page turns off
 * further loading.
 */
package app.news.comment.actions

import app.network.ApiClient
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.x1262880469.bpo.model.bean.ArticleVideoComment

class LoadCommentPageAction(
    private val viewModel: NewsDetailViewModel
) {
    suspend operator fun invoke() {
        // Get the last comment in the list for pagination
        val lastItem = viewModel.items?.let {
            if (it.isNotEmpty()) it[it.size - 1] else null
        }
        // Falls back to 0 when the list is empty or its last item is not an ArticleVideoComment.
        val lastUpdateTime = (lastItem as? ArticleVideoComment)?.updateTime ?: 0

        val apiService = ApiClient.apiService
        // The infix pairs nest as ((pageIndex, newsId), time), so pageIndex 2, newsId 5 and
        // updateTime 120 give the arguments 2, 5 and "120".
        val requestParams = viewModel.pageIndex to viewModel.newsId to lastUpdateTime.toString()
        val response = apiService.getArticleVideoCommentList(
            requestParams.first.first,
            requestParams.first.second,
            requestParams.second
        )
        val comments = response.apiData().data

        if (!comments.isNullOrEmpty()) {
            // The refresh event gets its own list holding only this page, separate from the
            // growing items list.
            val updateList = ArrayList<MultiItemEntity>()
            updateList.addAll(comments)
            viewModel.items.addAll(comments)
            viewModel.refreshListLiveData.value = NewsDetailViewModel.ReFreshList(updateList, true)
        } else {
            // A null or empty page stops paging.
            viewModel.canLoadMore = false
            viewModel.updateLoadState(isPagingState = true)
        }
    }
}
