/*
 * Limits the register account field to maxLength characters through LengthFilter.
 */
package app.login

import android.text.InputFilter

class RegisterPrefixLengthFilter(prefix: Pair<*, *>, maxLength: Int) : InputFilter.LengthFilter(maxLength)
