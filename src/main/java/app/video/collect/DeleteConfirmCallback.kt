/*
 * Deletes the selected videos in one request, with their ids joined by commas. On success each one
 * is removed from the current videos list, which is then republished. The load state is updated
 * only when that leaves the list empty, and a failure just hides loading.
 */
package app.video.collect

import app.network.ApiClient
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.mycollect.video.VideoCollectFragment

class DeleteConfirmCallback(private val fragment : VideoCollectFragment, private val selected : ArrayList<Video>) : (() -> Unit){
    override fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.loading.value = true
        val ids = StringBuilder()
        selected.forEachIndexed { index, item ->
            ids.append(item.id)
            // Commas go only between ids, so ids 5 and 9 give "5,9".
            if (index != selected.lastIndex) ids.append(",")
        }
        viewModel.asyncRequest({
            ApiClient.apiService.deleteCollectOrHistory(2, 0, ids.toString()).apiData()
            val value = (viewModel.videos.value ?: arrayListOf()) as MutableList<Video>
            selected.forEach { value.remove(it) }
            viewModel.videos.value = value
            viewModel.loading.value = false
            viewModel.done.value = true
            if (value.isEmpty()) viewModel.updateLoadState()
        }, {
            viewModel.loading.value = false
        }, showErrorToast = false)
    }

}
