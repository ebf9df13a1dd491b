/*
 * A ViewPager.OnPageChangeListener that forwards each event unchanged to an optional, reassignable
 * lambda; onScrolled gets position, fractional offset and pixel offset in that order, and a null
 * lambda skips the event.
 */
package app.listeners

import androidx.viewpager.widget.ViewPager

class PageChangeCallbacks(
    var onScrolled: ((Int, Float, Int) -> Unit)? = null,
    var onSelected: ((Int) -> Unit)? = null,
    var onScrollStateChanged: ((Int) -> Unit)? = null
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        onScrolled?.invoke(
            position,
            positionOffset,
            positionOffsetPixels
        )
    }

    override fun onPageSelected(position: Int) {
        onSelected?.invoke(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        onScrollStateChanged?.invoke(state)
    }

}
