// kotlinx.android.synthetic views of layout activity_game, written out because the
// kotlin-android-extensions plugin cannot run in this build. Each property finds its view by id in
// the activity's content, as the plugin's properties do, and like them yields null where there is
// no such view.
package kotlinx.android.synthetic.main.activity_game

import android.app.Activity
import android.view.View
import com.x1262880469.bpo.R
import im.delight.android.webview.AdvancedWebView

/**
 * Searches the activity's window again on every read, with no caching. The result is null before
 * setContentView or if the content lacks this id. A view of another class under this id throws
 * ClassCastException at this getter's typed return.
 */
val Activity.webGameView: AdvancedWebView
    get() = viewById(R.id.webGameView)

// Unchecked on purpose: the plugin's properties have platform types, so callers may test them for
// null (the view gone, or not in the layout) while calling them directly elsewhere.
@Suppress("UNCHECKED_CAST")
private fun <T : View?> Activity.viewById(id: Int): T = findViewById<View>(id) as T
