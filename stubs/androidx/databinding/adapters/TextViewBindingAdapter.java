// Replacement for the data-binding runtime's TextViewBindingAdapter (androidx.databinding.adapters,
// served by no registry here): the text setter the bindings call.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Unlike the library class, only setText is here, unannotated, with no setTextWatcher.
 */
public class TextViewBindingAdapter {

    /** Sets text only when it differs from what the view shows, so an unchanged rebind keeps the selection. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence shown = view.getText();
        boolean textEmpty = text == null || text.length() == 0;
        boolean shownEmpty = shown == null || shown.length() == 0;
        if (textEmpty && shownEmpty) {
            return;
        }
        if (text instanceof Spanned ? text.equals(shown) : TextUtils.equals(text, shown)) {
            return;
        }
        view.setText(text);
    }
}
