/*
 * Keeps a dialog's confirm button in step with its input: after each edit, it enables or disables
 * tvConfirm inside contentView.
 */
package app.ui.edit.personal

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.x1262880469.bpo.R

/**
 * 輸入框文本框變化監聽器
 */
class ConfirmButtonWatcher(private val contentView: View) : TextWatcher {

  override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
  }

  override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
  }

  override fun afterTextChanged(s: Editable?) {
    // A null or whitespace-only Editable disables it; for example, "  " trims to empty, while " a
    // " enables it.
    contentView.findViewById<TextView>(R.id.tvConfirm).isEnabled = s?.trim()?.isNotEmpty() == true
  }
}
