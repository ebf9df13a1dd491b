/*
 * After each edit, keeps the write-comment dialog's shared draft and the publish button in step
 * with the text field.
 */
package app.ui.comment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.x1262880469.bpo.R

/**
 * 输入框监听：保存草稿，有非空白文字时才能发布。
 */
class PublishButtonWatcher(private val view: View) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as empty, so the draft is cleared and the button is disabled.
        // Text made only of spaces is still saved as the draft, but publishing stays off.
        val text = s?.toString() ?: ""
        WriteCommentDialog.draft = text
        view.findViewById<TextView>(R.id.tvPublish).isEnabled = text.isNotBlank()
    }
}
