/*
 * Applies a chosen country entry, a code paired with a phone prefix, to the forgot-password
 * screen. It swaps the account field's length limit, shows the prefix, empties the field and
 * stores the code on the activity.
 */
package app.login.forget

import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.loginregister.forget.ForgetPasswordActivity

class AccountInputUpdater(private val activity: ForgetPasswordActivity) : (Pair<Int, String>) -> Unit {
    override fun invoke(pair: Pair<Int, String>) {
        val etAccount = activity.findViewById<EditText>(R.id.etAccount)
        // Code 1 allows 9 characters; any other code, such as 2, allows 10.
        val maxLength = if (pair.first == 1) 9 else 10
        etAccount.filters =
            arrayOf<InputFilter>(
                InputLengthFilter(
                    pair,
                    maxLength
                )
            )
        val tvPhonePrefix =
            activity.findViewById<TextView>(R.id.tvPhonePrefix)
        tvPhonePrefix.text = pair.second
        // A new filter checks only later edits, not text already in the field, so the field is
        // emptied here.
        activity.findViewById<EditText>(R.id.etAccount).text.clear()
        activity.country = pair.first
    }
}
