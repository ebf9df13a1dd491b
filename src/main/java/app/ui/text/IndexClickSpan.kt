/*
 * A clickable text span that, when tapped, hands the index it was built with to the listener.
 */
package app.ui.text

import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.View

class IndexClickSpan(private val index: Int, mTextColor: Int, mTextSize: Int, raw: CharSequence,
                     builder: SpannableStringBuilder, private val listener: (Int) -> Unit, mTextOpacity: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        listener(index)
    }
}
