/*
 * Caps typed text at max characters through the platform length filter.
 */
package app.login.forget

import android.text.InputFilter

class InputLengthFilter(pair: Pair<Int, String>, max: Int) :
    InputFilter.LengthFilter(max)
