/*
 * Deletes the given ids on the server, then removes the matching videos from the view model's
 * current list.
 */
package app.history.video.ops

import app.network.ApiClient
import com.x1262880469.bpo.model.bean.Video

class DeleteVideosCoroutine(
    private val viewModel: VideoHistoryViewModel,
    private val ids: String,
    private val videos: ArrayList<Video>
) {
    suspend operator fun invoke() {
        ApiClient.apiService.deleteCollectOrHistory(2, 1, ids).apiData()
        // A list that is not mutable or is null falls back to a new empty list, so the published
        // list becomes empty.
        val currentList = (viewModel.videoList.value as? MutableList<Video>) ?: mutableListOf()
        // Removal uses equals and drops one match per selected video.
        for (v in videos) currentList.remove(v)
        viewModel.videoList.value = currentList
        viewModel.isLoading.value = false
        viewModel.emptyState.value = true
        // The load state is refreshed only once no videos remain.
        if (currentList.isEmpty()) {
            viewModel.updateLoadState()
        }
    }
}
