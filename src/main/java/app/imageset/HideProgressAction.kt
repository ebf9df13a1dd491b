package app.imageset

import androidx.core.widget.ContentLoadingProgressBar
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.detail.imageset.ImageSetItemFragment

/**
 * A tap on an image that failed to load: loads [url] again.
 */
class HideProgressAction(val fragment: ImageSetItemFragment, val url: String): () -> Unit {
    override fun invoke() {
        // The fragment must still have a view here, because requireView throws once it has been
        // destroyed.
        fragment.requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
        fragment.loadImage(url)
    }
}
