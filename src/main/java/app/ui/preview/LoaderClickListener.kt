package app.ui.preview

import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.preview.PreviewImageItemFragment

class LoaderClickListener(private val host: PreviewImageItemFragment, private val value: String) : View.OnClickListener {
    /**
     * Shows the progress bar before retrying the load of the same image URL.
     */
    override fun onClick(v: View?) {
        (host.findCachedView(R.id.progressBar) as ContentLoadingProgressBar).show()
        host.loadImage(value)
    }
}
