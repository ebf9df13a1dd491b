// kotlinx.android.synthetic views of layout fragment_mine, written out because the
// kotlin-android-extensions plugin cannot run in this build. Each property finds its view by id in
// the fragment's view, as the plugin's properties do, and like them yields null where there is no
// such view.
package kotlinx.android.synthetic.main.fragment_mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.x1262880469.bpo.R

/**
 * Typed as plain View here, while frame_login_register declares a Fragment property of the same
 * name typed TextView. Both packages cannot be imported by simple name in one file.
 */
val Fragment.tvLogin: View
    get() = viewById(R.id.tvLogin)

/**
 * The search runs in the fragment's view, so before onCreateView returns or after onDestroyView
 * this yields null.
 */
val Fragment.ivAvatar: ImageView
    get() = viewById(R.id.ivAvatar)

/**
 * A view with this id that is not a TextView throws ClassCastException at this typed return.
 */
val Fragment.tvAccount: TextView
    get() = viewById(R.id.tvAccount)

/**
 * Nothing is cached; each read walks the view tree again.
 */
val Fragment.tvUnreadCount: TextView
    get() = viewById(R.id.tvUnreadCount)

/**
 * Must be a TextView or a subclass, or the getter throws ClassCastException.
 */
val Fragment.tvFeedbackBadge: TextView
    get() = viewById(R.id.tvFeedbackBadge)

/**
 * Plain View, so any view class with this id is accepted.
 */
val Fragment.clNotification: View
    get() = viewById(R.id.clNotification)

/**
 * Plain View type; the getter accepts any class for this id.
 */
val Fragment.tvMyCollection: View
    get() = viewById(R.id.tvMyCollection)

/**
 * Returns the first view with this id that the search finds.
 */
val Fragment.tvMyComment: View
    get() = viewById(R.id.tvMyComment)

/**
 * Null when the fragment's layout has no view with this id.
 */
val Fragment.tvHistoryRecords: View
    get() = viewById(R.id.tvHistoryRecords)

/**
 * Plain View type, with no class check beyond View.
 */
val Fragment.llSettings: View
    get() = viewById(R.id.llSettings)

/**
 * Each read repeats the lookup in the fragment's view.
 */
val Fragment.llFeedback: View
    get() = viewById(R.id.llFeedback)

/**
 * Plain View, so any view class with this id is accepted.
 */
val Fragment.llPrivacy: View
    get() = viewById(R.id.llPrivacy)

/**
 * Null outside the time the fragment has a view.
 */
val Fragment.llAgreement: View
    get() = viewById(R.id.llAgreement)

/**
 * Plain View type; each read searches again.
 */
val Fragment.llAboutUs: View
    get() = viewById(R.id.llAboutUs)

/**
 * Null when no view with this id is found.
 */
val Fragment.llScore: View
    get() = viewById(R.id.llScore)

/**
 * Plain View, so any view class carrying this id is accepted.
 */
val Fragment.ivSettingEnter: View
    get() = viewById(R.id.ivSettingEnter)

// Unchecked on purpose: the plugin's properties have platform types, so callers may test them for
// null (the view gone, or not in the layout) while calling them directly elsewhere.
@Suppress("UNCHECKED_CAST")
private fun <T : View?> Fragment.viewById(id: Int): T = view?.findViewById<View>(id) as T
