// kotlinx.android.synthetic views of layout item_article_three_pic, written out because the
// kotlin-android-extensions plugin cannot run in this build. Each property finds its view by id in
// this view, as the plugin's properties do, and like them yields null where there is no such view.
package kotlinx.android.synthetic.main.item_article_three_pic.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.x1262880469.bpo.R

/**
 * Searches the receiver itself and its descendants again on each read. The same names and ids are
 * declared in item_news_big_pic.view, so both packages cannot be imported by simple name in one
 * file.
 */
val View.tv_news_title_three_pic: TextView
    get() = viewById(R.id.tv_news_title_three_pic)

/**
 * A view with this id that is not a TextView throws ClassCastException at this typed return.
 */
val View.tv_news_read_count_three_pic: TextView
    get() = viewById(R.id.tv_news_read_count_three_pic)

/**
 * Null when the receiver's tree lacks this id, as with an item view from another layout.
 */
val View.tv_news_publish_time_three_pic: TextView
    get() = viewById(R.id.tv_news_publish_time_three_pic)

/**
 * Must be an ImageView or a subclass, or the getter throws.
 */
val View.iv_news_image_left: ImageView
    get() = viewById(R.id.iv_news_image_left)

/**
 * Must be an ImageView or a subclass; each read repeats the lookup.
 */
val View.iv_news_image_mid: ImageView
    get() = viewById(R.id.iv_news_image_mid)

/**
 * Must be an ImageView or a subclass; nothing is cached between reads.
 */
val View.iv_news_image_right: ImageView
    get() = viewById(R.id.iv_news_image_right)

/**
 * Plain View type, so any view class with this id is accepted.
 */
val View.flDeleteCheck_three_pic: View
    get() = viewById(R.id.flDeleteCheck_three_pic)

/**
 * Returns the first match the search finds, which may be the receiver itself.
 */
val View.ivDelete_three_pic: View
    get() = viewById(R.id.ivDelete_three_pic)

// Unchecked on purpose: the plugin's properties have platform types, so callers may test them for
// null (the view gone, or not in the layout) while calling them directly elsewhere.
@Suppress("UNCHECKED_CAST")
private fun <T : View?> View.viewById(id: Int): T = findViewById<View>(id) as T
