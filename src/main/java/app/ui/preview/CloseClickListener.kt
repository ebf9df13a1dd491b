/*
 * Finishes the host fragment's activity on click. If the fragment is detached, activity is null
 * and nothing happens.
 */
package app.ui.preview

import android.view.View
import com.x1262880469.bpo.ui.preview.PreviewImageItemFragment

class CloseClickListener(private val host: PreviewImageItemFragment) : View.OnClickListener {
    override fun onClick(widget: View) {
        host.activity?.finish()
    }
}
