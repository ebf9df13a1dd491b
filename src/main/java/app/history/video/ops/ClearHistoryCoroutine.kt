/*
 * Runs the clear-history request, then resets the view model to an empty list and empty state.
 */
package app.history.video.ops

import app.network.ApiClient

class ClearHistoryCoroutine(private val viewModel: VideoHistoryViewModel) {
    suspend operator fun invoke() {
        ApiClient.apiService.deleteCollectOrHistory(2, 1, "").apiData()
        // These updates run only after the request returns without throwing.
        viewModel.isLoading.value = false
        viewModel.emptyState.value = true
        viewModel.videoList.value = arrayListOf()
        viewModel.updateLoadState()
    }
}
