/*
 * A LinearLayout that passes window attach and detach, its own visibility changes and window
 * visibility changes to optional callbacks. Each callback is skipped while it is null.
 */
package com.x1262880469.bpo.ui.main.home.news

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * 统计数据的占位控件，
 * 在挂载到窗口、从窗口分离以及可见性变化时进行回调
 *
 * **/
class StatisticsView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    :LinearLayout(context,attrs,defStyleAttr){
    var onDetachedWindow: (() -> Unit?)? = null
    var onAttachedWindow: (() -> Unit?)? = null
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttachedWindow?.invoke()
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDetachedWindow?.invoke()
    }

    var onChangeVisible:((Boolean)->Unit)? = null
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // visibility == 0 is View.VISIBLE, so the callback gets true only when visible; INVISIBLE
        // and GONE both give false.
        onChangeVisible?.invoke(visibility == 0)
    }


    var onWindowChangeVisible:((Boolean)->Unit)? = null
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Here too 0 means VISIBLE, but for the window holding this view.
        onWindowChangeVisible?.invoke(visibility == 0)
    }


}
