// kotlinx.android.synthetic views of layout home_tabs, written out because the
// kotlin-android-extensions plugin cannot run in this build. Each property finds its view by id in
// the fragment's view, as the plugin's properties do, and like them yields null where there is no
// such view.
package kotlinx.android.synthetic.main.home_tabs

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.widget.marquee.MarqueeView
import com.x1262880469.bpo.common.widget.smarttablayout.SmartTabLayout

/**
 * Yields null before the fragment's view exists or after it is destroyed, because the search goes
 * through that view. A view with this id that is not a ViewPager throws ClassCastException here.
 */
val Fragment.vp_category_content: ViewPager
    get() = viewById(R.id.vp_category_content)

/**
 * Must be a SmartTabLayout or a subclass, or the getter throws ClassCastException at its typed
 * return.
 */
val Fragment.news_list_category_tabs: SmartTabLayout
    get() = viewById(R.id.news_list_category_tabs)

/**
 * Must be a MarqueeView or a subclass. Each read searches again, with nothing cached.
 */
val Fragment.hotWord: MarqueeView
    get() = viewById(R.id.hotWord)

/**
 * Plain View, so any view class with this id is accepted.
 */
val Fragment.iv_edit: View
    get() = viewById(R.id.iv_edit)

/**
 * Null when the layout holds no view with this id.
 */
val Fragment.ivSwitchLanguage: View
    get() = viewById(R.id.ivSwitchLanguage)

/**
 * Plain View type; the getter accepts any class for this id.
 */
val Fragment.tv_app_name: View
    get() = viewById(R.id.tv_app_name)

// Unchecked on purpose: the plugin's properties have platform types, so callers may test them for
// null (the view gone, or not in the layout) while calling them directly elsewhere.
@Suppress("UNCHECKED_CAST")
private fun <T : View?> Fragment.viewById(id: Int): T = view?.findViewById<View>(id) as T
