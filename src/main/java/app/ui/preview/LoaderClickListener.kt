package app.ui.preview

import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import com.x1262880469.bpo.R

class LoaderClickListener(private val loader: PreviewLoaderController) : View.OnClickListener {
    /**
     * Shows the progress bar before retrying the load with the controller's stored value.
     */
    override fun onClick(v: View?) {
        (loader.host.findCachedView(R.id.progressBar) as ContentLoadingProgressBar).b()
        loader.host.load(loader.value)
    }
}
