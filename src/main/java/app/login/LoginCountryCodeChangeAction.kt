/*
 * Handles a country-code pick on the login screen by capping the account field, showing the
 * prefix, emptying the field and storing the region.
 */
package app.login

import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.loginregister.LoginFragment

class LoginCountryCodeChangeAction(private val fragment: LoginFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Expects a Pair of a Number and a CharSequence, or a cast throws; region 1 caps the field
        // at 9 characters, and any other region, e.g. 2, caps it at 10.
        val prefix = value as Pair<*, *>
        (this.fragment.findCachedView(R.id.etAccount) as EditText).filters = arrayOf<InputFilter>(LoginPrefixLengthFilter(prefix, if ((prefix.first as Number).toInt() == 1) 9 else 10))
        (this.fragment.findCachedView(R.id.tvPhonePrefix) as TextView).text = (prefix.second as CharSequence)
        (this.fragment.findCachedView(R.id.etAccount) as EditText).text.clear()
        this.fragment.region = (prefix.first as Number).toInt()
    }
}
