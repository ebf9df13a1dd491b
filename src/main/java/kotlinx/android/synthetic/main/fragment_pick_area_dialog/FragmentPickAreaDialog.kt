// kotlinx.android.synthetic views of layout fragment_pick_area_dialog, written out because the
// kotlin-android-extensions plugin cannot run in this build. Each property finds its view by id in
// the fragment's view, as the plugin's properties do, and like them yields null where there is no
// such view.
package kotlinx.android.synthetic.main.fragment_pick_area_dialog

import android.view.View
import androidx.fragment.app.Fragment
import com.x1262880469.bpo.R
import com.x1262880469.datepicker.WheelPicker

/**
 * Yields null when the fragment has no view, before onCreateView returns or after onDestroyView. A
 * view with this id that is not a WheelPicker throws ClassCastException at this typed return.
 */
val Fragment.wheelPicker: WheelPicker
    get() = viewById(R.id.wheelPicker)

/**
 * The same name with a Fragment receiver is declared for fragment_pick_image_or_take_photo_dialog,
 * so the two packages cannot both be imported by simple name.
 */
val Fragment.tvCancel: View
    get() = viewById(R.id.tvCancel)

/**
 * Plain View type; each read searches the fragment's view again, with nothing cached.
 */
val Fragment.tvComplete: View
    get() = viewById(R.id.tvComplete)

// Unchecked on purpose: the plugin's properties have platform types, so callers may test them for
// null (the view gone, or not in the layout) while calling them directly elsewhere.
@Suppress("UNCHECKED_CAST")
private fun <T : View?> Fragment.viewById(id: Int): T = view?.findViewById<View>(id) as T
