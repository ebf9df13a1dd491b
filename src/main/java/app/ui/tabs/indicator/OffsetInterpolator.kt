/*
 * Describes the indicator's motion during a page scroll. of() picks an implementation from the
 * attribute value, and the caller then asks it, for each scroll offset, how far the left and right
 * edges have moved and how thick the indicator should be.
 */
package app.ui.tabs.indicator

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

/**
 * How the tab indicator moves while the pager scrolls from one tab to the next: for a scroll
 * offset (0 to 1) the share of the way each edge has gone, and the indicator's thickness factor.
 */
abstract class OffsetInterpolator {

    abstract fun leftEdge(offset: Float): Float

    abstract fun rightEdge(offset: Float): Float

    open fun thickness(offset: Float): Float = 1f

    /** Both edges move with the scroll; the indicator keeps its width and thickness. */
    private class Linear : OffsetInterpolator() {
        override fun leftEdge(offset: Float) = offset

        override fun rightEdge(offset: Float) = offset
    }

    /**
     * The leading edge runs ahead and the trailing edge catches up, so the indicator stretches
     * across both tabs mid-way and gets thinner while stretched.
     */
    private class Smart : OffsetInterpolator() {
        private val leading: Interpolator = AccelerateInterpolator(3f)
        private val trailing: Interpolator = DecelerateInterpolator(3f)

        override fun leftEdge(offset: Float) = leading.getInterpolation(offset)

        override fun rightEdge(offset: Float) = trailing.getInterpolation(offset)

        /**
         * Thickness is 1 at offsets 0 and 1 and dips in between. At 0.5 the left edge is 0.5^6 =
         * 0.0156 and the right edge is 1 − 0.0156 = 0.984, so the thickness is 1 / 1.969 ≈ 0.51.
         */
        override fun thickness(offset: Float) = 1f / (1f - leftEdge(offset) + rightEdge(offset))
    }

    companion object {
        /** The stl_indicatorInterpolation values: 0 smart, 1 linear. */
        @JvmStatic
        fun of(type: Int): OffsetInterpolator = if (type == 1) Linear() else Smart()
    }
}
