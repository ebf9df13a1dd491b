/*
 * Caps the account field's length at maxLength, as LengthFilter does.
 */
package app.login

import android.text.InputFilter

class LoginPrefixLengthFilter(prefix: Pair<*, *>, maxLength: Int) : InputFilter.LengthFilter(maxLength)
