package app.imageset

import androidx.core.widget.ContentLoadingProgressBar
import com.x1262880469.bpo.R

class HideProgressAction(val owner: ImageLoadRequest): () -> Unit {
    override fun invoke() {
        // The fragment must still have a view here, because requireView throws once it has been
        // destroyed.
        owner.fragment.requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
        owner.fragment.loadImage(owner.url)
    }
}
