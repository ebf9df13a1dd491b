/*
 * setViewPager builds one centred TextView per adapter page and subscribes to page changes. A tab
 * click only sets the pager's current item. The page-change callback then runs selectTab, which
 * recolours the tabs and scrolls the chosen one toward the middle.
 */
package com.x1262880469.bpo.common.widget.smarttablayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * 频道标签条：每页一个标题（adapter 的 pageTitle），点击标题切到那一页，翻页时选中并滚到对应标题。
 */
class SmartTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    /**
     * The scroll view's only child; every tab is added to it.
     */
    private val tabStrip = LinearLayout(context)
    private var viewPager: ViewPager? = null

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            selectTab(position)
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        // A strip narrower than the view is stretched to fill it.
        isFillViewport = true
        tabStrip.orientation = LinearLayout.HORIZONTAL
        addView(tabStrip, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** 按 [pager] 的 adapter 建标题，并跟随它翻页。 */
    fun setViewPager(pager: ViewPager?) {
        // Detaches from the previous pager so it no longer drives these tabs.
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        viewPager = pager
        tabStrip.removeAllViews()
        // Without an adapter the strip stays empty and no listener is added, though the pager is
        // still kept.
        val adapter = pager?.adapter ?: return
        pager.addOnPageChangeListener(pageChangeListener)
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        for (i in 0 until adapter.count) {
            val tab = TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setPadding(padding, 0, padding, 0)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                // Selection is not changed here; it follows from the pager's onPageSelected
                // callback.
                setOnClickListener { pager.currentItem = i }
            }
            tabStrip.addView(tab, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        // Marks the pager's current page at once, since no page-change event fires for it.
        selectTab(pager.currentItem)
    }

    private fun selectTab(position: Int) {
        for (i in 0 until tabStrip.childCount) {
            val tab = tabStrip.getChildAt(i) as TextView
            tab.isSelected = i == position
            tab.setTextColor(if (i == position) Color.BLACK else Color.GRAY)
        }
        // Positions past the last tab skip the scroll.
        val selected = tabStrip.getChildAt(position) ?: return
        // Posted so that tab positions come from a finished layout. Example: a tab at left 500,
        // 100 wide, in a 400-wide view, gives 500 - 150 = 350, which centres it. The scroll view
        // clamps values outside its range.
        post { smoothScrollTo(selected.left - (width - selected.width) / 2, 0) }
    }
}
