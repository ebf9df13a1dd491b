/*
 * Adds the platform status bar height on top of the top padding the layout already has. This
 * happens once, when the view is created.
 */
package com.x1262880469.bpo.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 标题栏容器：页面画到透明状态栏下面时，用状态栏的高度作为顶部内边距，标题内容不被状态栏遮住。
 */
class FitTransparentStatusBarTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // With no such system dimension the height is 0, and the padding stays as declared.
        val statusBarHeight = if (id > 0) resources.getDimensionPixelSize(id) else 0
        setPadding(paddingLeft, paddingTop + statusBarHeight, paddingRight, paddingBottom)
    }
}
