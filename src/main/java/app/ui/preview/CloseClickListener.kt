package app.ui.preview

import android.view.View

class CloseClickListener(private val owner: PreviewCloseController) : View.OnClickListener {
    /**
     * Finishes the whole hosting activity, not just the preview page; does nothing if detached.
     */
    override fun onClick(widget: View) {
        owner.host.activity?.finish()
    }
}
