// kotlinx.android.synthetic views of layout fragment_imageset_recommend_layout, written out because
// the kotlin-android-extensions plugin cannot run in this build. Each property finds its view by id
// in the fragment's view, as the plugin's properties do, and like them yields null where there is
// no such view.
package kotlinx.android.synthetic.main.fragment_imageset_recommend_layout

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.x1262880469.bpo.R

/**
 * Null when the fragment has no view yet or any longer, since the lookup goes through the
 * fragment's view.
 */
val Fragment.flRecommend: View
    get() = viewById(R.id.flRecommend)

/**
 * A view with this id that is not a RecyclerView throws ClassCastException here. Each read
 * searches the tree again, with nothing cached.
 */
val Fragment.rvImageSetRecommend: RecyclerView
    get() = viewById(R.id.rvImageSetRecommend)

// Unchecked on purpose: the plugin's properties have platform types, so callers may test them for
// null (the view gone, or not in the layout) while calling them directly elsewhere.
@Suppress("UNCHECKED_CAST")
private fun <T : View?> Fragment.viewById(id: Int): T = view?.findViewById<View>(id) as T
