/*
 * View helpers for fades, debounced clicks, WebView loads and rounded outline clipping. Both click
 * guards keep their last-click time in the view tag R.id.tab_click_time, so using both on one view
 * lets each affect the other. lock is a process-wide flag that only PhoneInputWatcher reads and
 * sets.
 */
package app.ui.binding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.webkit.WebView
import app.prefs.AppSettings
import app.ui.text.AppLogger
import com.x1262880469.bpo.R

object ClickUtils {

    var lock =  false

    fun fadeOut(view: View) {
        if (view.visibility == View.GONE) return
        view.alpha = 1f
        view.animate()
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }
            })
            .start()
    }

    fun fadeIn(view: View) {
        if (view.visibility == View.VISIBLE) return
        view.alpha = 0f
        view.animate()
            .alpha(1f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.VISIBLE
                }
            })
            .start()
    }

    fun clickWithDebounce(v: View, onClick: (View) -> Unit) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = v.getTag(R.id.tab_click_time) as? Long ?: 0L
        // The time is stored even for ignored taps, so steady tapping stays suppressed: taps at
        // 1000, 1400 and 1800 ms run only the first.
        if (currentTime - lastClickTime > 500)
            onClick(v)
        v.setTag(R.id.tab_click_time, currentTime)
    }

    fun loadH5Page(view: WebView, route: String) {
        val url = "${AppSettings.shareUrl}$route"
        AppLogger.logger.e("AppDebug", "当前访问h5地址:$url")
        view.loadUrl(url)
    }

    /**
     * 添加快速点击防护
     */
    fun isRapidClick(v: View): Boolean {
        val lastClickTime = v.getTag(R.id.tab_click_time) as? Long ?: 0L
        val currentTime = System.currentTimeMillis()
        // Only accepted taps update the time, so taps at 1000, 1400 and 1800 ms are accepted,
        // rapid, accepted; a gap of exactly 500 ms counts as rapid.
        if (currentTime - lastClickTime > 500) {
            v.setTag(R.id.tab_click_time, currentTime)
            return false
        }
        return true  // 是快速点击
    }

    /**
     * Indexed by setRoundedOutline's side in an order unlike EdgeSide's: 2 gives LEFT and 3 gives
     * BOTTOM; a side outside 0 to 4 throws.
     */
    val sides = arrayOf(
        EdgeSide.ALL,
        EdgeSide.TOP,
        EdgeSide.LEFT,
        EdgeSide.BOTTOM,
        EdgeSide.RIGHT
    )

    /**
     * 给 View 绑定防抖点击
     * @param onClick 点击回调
     * @param debounce 是否启用防抖（默认 true）
     */
    fun setClickListener(v: View, onClick: (View) -> Unit, debounce: Boolean = true) {
        if (debounce) {
            v.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    return clickWithDebounce(v, onClick)
                }
            })
        } else {
            v.setOnClickListener { onClick(it) }
        }
    }

    fun setWebFontSize(view : WebView , x :Float){
        view.loadUrl("javascript:changeFontSize($x)")
    }

    fun setRoundedOutline(view: View, radius: Float, side: Int = 0) {
        val appliedSide = sides[side]
        // The last argument is the radius rounded up, e.g. 7.2 gives 8.
        view.outlineProvider = RoundedOutlineProvider(appliedSide, radius, Math.ceil(radius.toDouble()).toFloat().toInt())
        view.clipToOutline = true
    }
}
