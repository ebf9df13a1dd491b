// kotlinx.android.synthetic views of layout item_image_set, written out because the
// kotlin-android-extensions plugin cannot run in this build. Each property finds its view by id in
// this view, as the plugin's properties do, and like them yields null where there is no such view.
package kotlinx.android.synthetic.main.item_image_set.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.x1262880469.bpo.R

/**
 * Searches the receiver and its descendants on every read, with nothing cached. The same names and
 * ids are declared in item_article_image_set.view, so a file can import only one of the two
 * packages by simple name.
 */
val View.tv_item_image_set_title: TextView
    get() = viewById(R.id.tv_item_image_set_title)

/**
 * A view with this id that is not a TextView throws ClassCastException at this typed return.
 */
val View.tv_image_set_read_count: TextView
    get() = viewById(R.id.tv_image_set_read_count)

/**
 * Null when the receiver's tree has no view with this id.
 */
val View.tv_image_set_publish_time: TextView
    get() = viewById(R.id.tv_image_set_publish_time)

/**
 * Must be a TextView or a subclass, or the getter throws.
 */
val View.tv_item_image_set_image_count: TextView
    get() = viewById(R.id.tv_item_image_set_image_count)

/**
 * Must be an ImageView or a subclass, or this getter throws ClassCastException.
 */
val View.iv_item_image_set: ImageView
    get() = viewById(R.id.iv_item_image_set)

/**
 * Plain View type, so any view class with this id is accepted.
 */
val View.flDeleteCheck_image_set: View
    get() = viewById(R.id.flDeleteCheck_image_set)

/**
 * Returns the first view with this id that the search finds, which may be the receiver itself.
 */
val View.ivDelete_image_set: View
    get() = viewById(R.id.ivDelete_image_set)

// Unchecked on purpose: the plugin's properties have platform types, so callers may test them for
// null (the view gone, or not in the layout) while calling them directly elsewhere.
@Suppress("UNCHECKED_CAST")
private fun <T : View?> View.viewById(id: Int): T = findViewById<View>(id) as T
