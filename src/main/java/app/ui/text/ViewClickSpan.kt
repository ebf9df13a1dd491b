package app.ui.text

import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable span that passes the clicked widget view straight to its listener.
 */
class ViewClickSpan(private val listener: (View) -> Unit, mTextColor: Int, mTextSize: Int, mTextOpacity: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        listener(widget)
    }
}
