/*
 * Confirm handler for the input dialog: it reads etUsername from contentView, trims it, and hands
 * the text and the dialog to onConfirm, which takes care of dismissal.
 */
package app.ui.edit.personal

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.x1262880469.bpo.R

/**
 * 自定義彈框確定按鈕點擊監聽器
 */
class InputDialogClickListener(
  private val onConfirm: (String, Dialog) -> Unit,
  private val contentView: View,
  private val dialog: Dialog
) : View.OnClickListener {

  override fun onClick(v: View?) {
    onConfirm.invoke(contentView.findViewById<EditText>(R.id.etUsername).text.toString().trim(), dialog)
  }
}
