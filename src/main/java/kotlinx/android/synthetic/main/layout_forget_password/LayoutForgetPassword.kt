// kotlinx.android.synthetic views of layout layout_forget_password, written out because the
// kotlin-android-extensions plugin cannot run in this build. Each property finds its view by id in
// the activity's content, as the plugin's properties do, and like them yields null where there is
// no such view.
package kotlinx.android.synthetic.main.layout_forget_password

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.x1262880469.bpo.R

/**
 * Activity.findViewById searches the window's views, so these properties work only after
 * setContentView has put this layout in place.
 */
val Activity.tvBack: View
    get() = viewById(R.id.tvBack)

/**
 * A TextView, so the prefix text can be set directly.
 */
val Activity.tvPhonePrefix: TextView
    get() = viewById(R.id.tvPhonePrefix)

val Activity.iv_drop: View
    get() = viewById(R.id.iv_drop)

/**
 * Both fields are EditText, so their text and input filters such as PasswordInputFilter can be set
 * without a cast.
 */
val Activity.etAccount: EditText
    get() = viewById(R.id.etAccount)

val Activity.etPassword: EditText
    get() = viewById(R.id.etPassword)

/**
 * A CompoundButton, so its checked state and change listener are reachable without a cast.
 */
val Activity.cbPassword: CompoundButton
    get() = viewById(R.id.cbPassword)

val Activity.llForgetPasswordSubmit: View
    get() = viewById(R.id.llForgetPasswordSubmit)

/**
 * Typed as plain View, and showing or hiding it needs only visibility.
 */
val Activity.pbForgetPassword: View
    get() = viewById(R.id.pbForgetPassword)

// Unchecked on purpose: the plugin's properties have platform types, so callers may test them for
// null (the view gone, or not in the layout) while calling them directly elsewhere.
@Suppress("UNCHECKED_CAST")
private fun <T : View?> Activity.viewById(id: Int): T = findViewById<View>(id) as T
