// kotlinx.android.synthetic views of layout activity_my_comment, written out because the
// kotlin-android-extensions plugin cannot run in this build. Each property finds its view by id in
// the activity's content, as the plugin's properties do, and like them yields null where there is
// no such view.
package kotlinx.android.synthetic.main.activity_my_comment

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.x1262880469.bpo.R

/**
 * Null before setContentView or when the content has no view with this id, since findViewById
 * finds nothing then.
 */
val Activity.ivBack: View
    get() = viewById(R.id.ivBack)

/**
 * Plain View type, so any view class with this id is accepted.
 */
val Activity.ivDelete: View
    get() = viewById(R.id.ivDelete)

/**
 * Each read searches the activity's window again; nothing is cached between reads.
 */
val Activity.tvCancelDelete: View
    get() = viewById(R.id.tvCancelDelete)

/**
 * The same name with a Fragment receiver is declared for activity_history_article. The receiver
 * type decides which one a call uses.
 */
val Activity.llDelete: View
    get() = viewById(R.id.llDelete)

/**
 * A view with this id that is not a SwipeRefreshLayout throws ClassCastException here, since the
 * cast is checked only at this typed return.
 */
val Activity.srlMyComment: SwipeRefreshLayout
    get() = viewById(R.id.srlMyComment)

/**
 * Must be a RecyclerView or a subclass, or this getter throws ClassCastException.
 */
val Activity.rvMyComment: RecyclerView
    get() = viewById(R.id.rvMyComment)

/**
 * Shares its name with a Fragment property of activity_history_article; the receiver picks the one
 * that applies.
 */
val Activity.tvOneKeyClear: View
    get() = viewById(R.id.tvOneKeyClear)

/**
 * Plain View type, so any view class with this id is accepted.
 */
val Activity.tvDeleteConfirm: View
    get() = viewById(R.id.tvDeleteConfirm)

/**
 * Returns the first match found when the activity's content is searched for this id.
 */
val Activity.flMyComment: View
    get() = viewById(R.id.flMyComment)

// Unchecked on purpose: the plugin's properties have platform types, so callers may test them for
// null (the view gone, or not in the layout) while calling them directly elsewhere.
@Suppress("UNCHECKED_CAST")
private fun <T : View?> Activity.viewById(id: Int): T = findViewById<View>(id) as T
