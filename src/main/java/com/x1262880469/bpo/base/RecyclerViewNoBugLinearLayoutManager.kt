/*
 * Provides a linear layout manager that wraps each layout pass, so an IndexOutOfBoundsException
 * thrown inside it is printed instead of propagating.
 */
package com.x1262880469.bpo.base

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewNoBugLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    // 数据与布局不一致时吞掉越界异常，避免崩溃
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        }catch (e:IndexOutOfBoundsException){
            // Nothing is rethrown, so onLayoutChildren returns normally after a failed pass.
            e.printStackTrace()
        }
    }
}
