/*
 * Clears the whole video history through the fragment's view model, showing loading until the
 * request finishes or fails.
 */
package app.history.video.ops

import com.x1262880469.bpo.ui.history.video.VideoHistoryFragment

class ClearHistoryAction(private val fragment: VideoHistoryFragment) : () -> Unit {
    override fun invoke() {
        val v = fragment.viewModel
        v.isLoading.value = true
        val c = ClearHistoryCoroutine(v)
        val eh = ClearHistoryErrorHandler(v)
        v.asyncRequest(block = c::invoke, onError = eh::invoke)
    }
}
