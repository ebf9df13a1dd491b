// kotlinx.android.synthetic views of layout layout_imageset_recommend_item, written out because the
// kotlin-android-extensions plugin cannot run in this build. Each property finds its view by id in
// this view, as the plugin's properties do, and like them yields null where there is no such view.
package kotlinx.android.synthetic.main.layout_imageset_recommend_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.x1262880469.bpo.R

/**
 * Both lookups search only this view's subtree, so on a list row they find that row's own views,
 * not another row's with the same id.
 */
val View.tvRecommend: TextView
    get() = viewById(R.id.tvRecommend)

/**
 * An ImageView, so it can be handed to an image loader as it is.
 */
val View.ivRecommend: ImageView
    get() = viewById(R.id.ivRecommend)

// Unchecked on purpose: the plugin's properties have platform types, so callers may test them for
// null (the view gone, or not in the layout) while calling them directly elsewhere.
@Suppress("UNCHECKED_CAST")
private fun <T : View?> View.viewById(id: Int): T = findViewById<View>(id) as T
