/*
 * When invoked, shows loading and sends the delete request. On success it empties videos, sets
 * done and updates the load state. The second block turns loading off on failure, and no error
 * toast is shown.
 */
package app.video.collect

import app.network.ApiClient
import com.x1262880469.bpo.ui.mycollect.video.VideoCollectFragment

class ClearAllCallback(private val fragment : VideoCollectFragment) : (() -> Unit){
    override fun invoke() {
       val viewModel = fragment.viewModel
       viewModel.loading.value = true
       viewModel.asyncRequest({
           ApiClient.apiService.deleteCollectOrHistory(2, 0, "").apiData()
           viewModel.loading.value = false
           viewModel.done.value = true
           viewModel.videos.value = arrayListOf()
           viewModel.updateLoadState()
       }, {
           viewModel.loading.value = false
       }, showErrorToast = false)
    }
}
