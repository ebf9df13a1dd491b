// kotlinx.android.synthetic views of layout activity_ad, written out because the
// kotlin-android-extensions plugin cannot run in this build. Each property finds its view by id in
// the fragment's view, as the plugin's properties do, and like them yields null where there is no
// such view.
package kotlinx.android.synthetic.main.activity_ad

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.x1262880469.bpo.R
import com.x1262880469.bpo.thirdsdk.ads.GSYADVideoPlayer

/**
 * The search runs in the fragment's view, which is null before onCreateView returns and after
 * onDestroyView. In that case this getter yields null without searching.
 */
val Fragment.video_player: GSYADVideoPlayer
    get() = viewById(R.id.video_player)

/**
 * A view with this id that is not an ImageView throws ClassCastException at this getter, because
 * the cast is checked only at its typed return.
 */
val Fragment.img_ad: ImageView
    get() = viewById(R.id.img_ad)

/**
 * Nothing is cached: each read searches the fragment's view tree again, so code that uses it often
 * can keep the result in a local.
 */
val Fragment.img_mute: ImageView
    get() = viewById(R.id.img_mute)

/**
 * Plain View type, so the layout may use any view class for this id.
 */
val Fragment.ll_countdown: View
    get() = viewById(R.id.ll_countdown)

/**
 * Yields the first view with this id that the search of the fragment's view tree finds.
 */
val Fragment.tv_count_down: TextView
    get() = viewById(R.id.tv_count_down)

// Unchecked on purpose: the plugin's properties have platform types, so callers may test them for
// null (the view gone, or not in the layout) while calling them directly elsewhere.
@Suppress("UNCHECKED_CAST")
private fun <T : View?> Fragment.viewById(id: Int): T = view?.findViewById<View>(id) as T
