/*
 * Rewrites the first one or two characters typed into an EditText, using the shared
 * ClickUtils.lock to remember whether the first character was already accepted.
 */
package app.ui.binding

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.x1262880469.bpo.R
import l0.w.r

class PhoneInputWatcher(private val context: Context,
                        private val editText: EditText,
                        private val phoneNumberVerifier: (String) -> Boolean) :
    TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }

    override fun afterTextChanged(s: Editable?) {
        if (!s.isNullOrEmpty() && s.length <= 2) {
            // The watcher detaches itself while calling setText, which would otherwise re-enter
            // afterTextChanged, and reattaches after moving the cursor to the end.
            editText.removeTextChangedListener(this)
            // With lock false, two characters reduce to the last one: "56" is checked as "6" and
            // kept as "6", which sets lock; with lock true, both are kept.
            val destMobile = if (s.length == 2 && !ClickUtils.lock) s.toString().last().toString() else s.toString()
            when {
                phoneNumberVerifier(destMobile) -> {
                    // 校验不通过：只保留最后一位并提示
                    ClickUtils.lock = false
                    editText.setText(s.toString().last().toString())
                    r.V1(context.getString(R.string.please_input_valid_mobile_number))
                }
                s.length == 2 && !ClickUtils.lock -> {
                    ClickUtils.lock = true
                    editText.setText(s.toString().last().toString())
                }
                else -> {
                    ClickUtils.lock = true
                    editText.setText(s.toString())
                }
            }
            editText.setSelection(editText.text.length)
            editText.addTextChangedListener(this)
        }
    }
}
