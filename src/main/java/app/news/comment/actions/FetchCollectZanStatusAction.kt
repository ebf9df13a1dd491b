/*
 * Fetches the collect/zan status for newsId, passing a fixed first argument of 1, and stores the
 * unwrapped result in the view model's zanStatus.
 */
package app.news.comment.actions

import app.network.ApiClient

class FetchCollectZanStatusAction(
    private val viewModel: NewsDetailViewModel,
    private val newsId: Int
) {
    suspend operator fun invoke() {
        val mutableLiveData = viewModel.zanStatus
        val apiService = ApiClient.apiService
        // Assigning value directly means this must run on the main thread.
        mutableLiveData.value = apiService.getCollectZanStatus(1, newsId).apiData()
    }
}
