/*
 * When publish is tapped, reads the comment box. For non-blank text it hides the keyboard, hands
 * the trimmed text and the dialog to the listener, and only then clears the shared draft.
 */
package app.ui.comment

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.x1262880469.bpo.R

/**
 * 发布按钮：收起键盘，把输入的文字与弹框交给 [listener]，并清空草稿。
 */
class SendCommentClickListener(
    private val view: View,
    private val context: Context,
    private val listener: (String, Dialog) -> Unit,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val editText = view.findViewById<EditText>(R.id.etWriteComment)
        val content = editText.text.toString().trim()
        // Text made only of whitespace trims to empty. The tap then does nothing, and the keyboard
        // and the draft stay as they were.
        if (content.isEmpty()) return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(editText.windowToken, 0)
        listener(content, dialog)
        // Cleared after the listener returns, so if the listener throws, the draft is kept.
        WriteCommentDialog.draft = ""
    }
}
