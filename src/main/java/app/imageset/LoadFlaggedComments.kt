/*
 * Starts a ZanToggleRequest for the displayed news item, using the flag fixed at construction
 * rather than the Boolean it is called with. It does nothing when no news id is loaded.
 */
package app.imageset

import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity

class LoadFlaggedComments(
    private val activity: ImageSetActivity,
    private val isFlagged: Boolean
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        val flagged = isFlagged
        val imageSetActivity = activity
        with(imageSetActivity.viewModel) {
            imageSetActivity.viewModel.imageSet.value?.newsId?.let {
                // ignore the toggle while a request is still running
                if (!loading) {
                    // loading is set before the request is queued, so repeat calls are dropped
                    // until something resets it.
                    loading = true
                    asyncRequest(ZanToggleRequest(this, it, flagged)::invoke, LogErrorHandlerAlt(this)::invoke)
                }
            }
        }
    }
}
