/*
 * onMeasure and onLayout walk the children with the same wrapping rule, so the two passes must
 * stay in step. A row breaks when a child that is not first in its row would overflow the width
 * inside the padding, counting its margins. maxLine ends the walk. onMeasure adds up the row
 * heights and keeps the widest row; onLayout places the children row by row from the top-left
 * padding corner. GONE children take no space in either pass, and only MarginLayoutParams are
 * accepted, which is what the casts in both passes rely on.
 */
package com.x1262880469.bpo.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out from left to right and wraps them into rows, honouring each child's
 * margins. With [setMaxLine] the rows are capped: the first child that would open a row past the
 * cap, and every child after it, is not shown.
 */
class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Int.MAX_VALUE means no row cap.
     */
    private var maxLine = Int.MAX_VALUE

    /**
     * 设置最多显示的行数
     */
    fun setMaxLine(maxLine: Int) {
        this.maxLine = maxLine
        // Both passes read maxLine, so a change needs a new measure and a new layout.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no width limit every child fits, so all children end up on one row.
        val available = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            Int.MAX_VALUE
        } else {
            // Row width is the space inside the padding; child margins are counted per child
            // below.
            MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        }
        var line = 1
        var lineWidth = 0
        var lineHeight = 0
        var widest = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // Used sizes are passed as 0, so each child may take the full inner width. A child
            // wider than a row still gets a row to itself.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // A child that does not fit opens a new row, unless the last allowed row is reached.
            if (lineWidth > 0 && lineWidth + childWidth > available) {
                // Stopping here leaves the rest of the children out of the measured width and
                // height.
                if (line >= maxLine) break
                line++
                widest = maxOf(widest, lineWidth)
                height += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += childWidth
            lineHeight = maxOf(lineHeight, childHeight)
        }
        // Rows are only closed when one wraps, so the last open row is added here.
        widest = maxOf(widest, lineWidth)
        height += lineHeight
        // resolveSize lets an EXACTLY parent spec win and caps the content size at an AT_MOST
        // limit.
        setMeasuredDimension(
            resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Taken from the bounds actually given, which may differ from the width assumed while
        // measuring.
        val available = r - l - paddingLeft - paddingRight
        var line = 1
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        var full = false
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // x > paddingLeft plays the role of lineWidth > 0 in onMeasure. Once full is set, no
            // more wrapping is checked.
            if (!full && x > paddingLeft && x - paddingLeft + childWidth > available) {
                if (line >= maxLine) {
                    full = true
                } else {
                    line++
                    x = paddingLeft
                    y += lineHeight
                    lineHeight = 0
                }
            }
            // Children past the last row get no space, so they are not drawn.
            if (full) {
                // A zero rect keeps these children attached but gives them nothing to draw in.
                child.layout(0, 0, 0, 0)
                continue
            }
            // Margins offset the child inside its slot; the slot width including margins then
            // advances x.
            val left = x + lp.leftMargin
            val top = y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += childWidth
            lineHeight = maxOf(lineHeight, childHeight)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    /**
     * Params of any other type fail this check and are converted through generateLayoutParams(p),
     * so the casts never see a plain LayoutParams.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
