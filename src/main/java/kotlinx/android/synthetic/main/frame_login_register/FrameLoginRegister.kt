// kotlinx.android.synthetic views of layout frame_login_register, written out because the
// kotlin-android-extensions plugin cannot run in this build. Each property finds its view by id in
// the fragment's view, as the plugin's properties do, and like them yields null where there is no
// such view.
package kotlinx.android.synthetic.main.frame_login_register

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.x1262880469.bpo.R

/**
 * The lookup goes through the fragment's view, so it yields null before onCreateView returns or
 * after onDestroyView.
 */
val Fragment.tvPhonePrefix: TextView
    get() = viewById(R.id.tvPhonePrefix)

/**
 * Plain View, so the layout may use any view class for this id.
 */
val Fragment.iv_drop: View
    get() = viewById(R.id.iv_drop)

/**
 * A view with this id that is not a TextView throws ClassCastException at this typed return.
 */
val Fragment.tvTip: TextView
    get() = viewById(R.id.tvTip)

/**
 * Must be an EditText or a subclass, or the getter throws.
 */
val Fragment.etAccount: EditText
    get() = viewById(R.id.etAccount)

/**
 * Nothing is cached; each read searches the tree again.
 */
val Fragment.etPassword: EditText
    get() = viewById(R.id.etPassword)

/**
 * Accepts any CompoundButton subclass, such as a CheckBox or Switch, under this id.
 */
val Fragment.cbPassword: CompoundButton
    get() = viewById(R.id.cbPassword)

/**
 * Plain View type, so no class check beyond View.
 */
val Fragment.tvForgetPassword: View
    get() = viewById(R.id.tvForgetPassword)

/**
 * Plain View type, so any view class with this id is accepted.
 */
val Fragment.llLoginSubmit: View
    get() = viewById(R.id.llLoginSubmit)

/**
 * Typed TextView here but View in fragment_mine, both on Fragment. The two packages cannot be
 * imported by simple name in one file.
 */
val Fragment.tvLogin: TextView
    get() = viewById(R.id.tvLogin)

/**
 * Plain View, so the layout may use any view class for this id.
 */
val Fragment.pbLogin: View
    get() = viewById(R.id.pbLogin)

/**
 * Null when no view with this id is found.
 */
val Fragment.ivFacebook: View
    get() = viewById(R.id.ivFacebook)

/**
 * Plain View type; each read repeats the lookup.
 */
val Fragment.ivInstagram: View
    get() = viewById(R.id.ivInstagram)

/**
 * Returns the first match found in the fragment's view tree.
 */
val Fragment.ivTwitter: View
    get() = viewById(R.id.ivTwitter)

// Unchecked on purpose: the plugin's properties have platform types, so callers may test them for
// null (the view gone, or not in the layout) while calling them directly elsewhere.
@Suppress("UNCHECKED_CAST")
private fun <T : View?> Fragment.viewById(id: Int): T = view?.findViewById<View>(id) as T
