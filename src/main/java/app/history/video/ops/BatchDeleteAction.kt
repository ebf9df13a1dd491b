/*
 * Deletes the videos the user selected from the history. It joins their ids into one
 * comma-separated string and runs a delete request on the fragment's view model, with the loading
 * flag raised until the request finishes or fails.
 */
package app.history.video.ops

import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.history.video.VideoHistoryFragment

class BatchDeleteAction(
    private val fragment: VideoHistoryFragment,
    private val selectedVideos: ArrayList<Video>
) : () -> Unit {
    override fun invoke() {
        val v = fragment.viewModel
        v.isLoading.value = true
        // Ids are joined with a comma between each pair and none at the end, so ids 5, 9 and 12
        // become "5,9,12". An empty selection gives an empty string.
        val builder = StringBuilder()
        for (i in selectedVideos.indices) {
            builder.append(selectedVideos[i].id)
            if (i != selectedVideos.lastIndex) {
                builder.append(",")
            }
        }
        val c = DeleteVideosCoroutine(v, builder.toString(), selectedVideos)
        val eh = DeleteVideosErrorHandler(v)
        // Both the success and the error path lower the loading flag set above.
        v.asyncRequest(block = c::invoke, onError = eh::invoke)
    }
}
