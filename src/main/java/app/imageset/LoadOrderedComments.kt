/*
 * Starts a CollectToggleRequest for the displayed news item. The constructor flag becomes status 1
 * when true and 2 when false. The Boolean it is called with is unused, and nothing happens without
 * a loaded news id.
 */
package app.imageset

import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity

class LoadOrderedComments(
    private val activity: ImageSetActivity,
    private val isOrdered: Boolean
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        val ordered = isOrdered
        val imageSetActivity = activity
        with(imageSetActivity.viewModel) {
            imageSetActivity.viewModel.imageSet.value?.newsId?.let {
                val status = if (ordered) 1 else 2
                // ignore the toggle while a request is still running
                if (!loading) {
                    loading = true
                    // The request and LogErrorHandler both get this view model, the same object
                    // whose loading flag was just set.
                    asyncRequest(CollectToggleRequest(this, it, status)::invoke, LogErrorHandler(this)::invoke)
                }
            }
        }
    }
}
