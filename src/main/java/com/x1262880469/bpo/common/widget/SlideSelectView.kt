/*
 * All geometry is computed on each access from the current size, padding and label count. stepX
 * maps a step to x and nearestStep maps x back to a step. dragX carries the finger position from
 * onTouchEvent to onDraw; null means no drag is in progress. A release commits the step to
 * currentPosition before the listener hears of it. onMeasure asks for enough height for the
 * labels, the thumb and some spacing, and takes the width from the parent.
 */
package com.x1262880469.bpo.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A horizontal slider with a fixed number of steps: a line with one mark per step, the step's
 * label above each mark and a round thumb on the current step. A tap or drag moves the thumb to
 * the nearest step; when it settles on another step the listener gets the old and new positions.
 */
class SlideSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnSelectListener {
        fun onSelect(from: Int, to: Int)
    }

    /**
     * The number of labels is the number of steps; with none, nothing is drawn and touches are not
     * handled.
     */
    private var labels: Array<String> = emptyArray()
    /**
     * Not clamped to the steps.
     */
    private var currentPosition = 0
    private var listener: OnSelectListener? = null

    // While dragging the thumb follows the finger; it snaps to a step on release.
    private var dragX: Float? = null

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#CCCCCC")
        strokeWidth = dp(1.5f)
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#E94C4C")
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, resources.displayMetrics)
        textAlign = Paint.Align.CENTER
    }
    /**
     * Starts as a copy of textPaint, so size and alignment match and only the colour differs.
     */
    private val selectedTextPaint = Paint(textPaint).apply {
        color = Color.parseColor("#E94C4C")
    }

    private val thumbRadius = dp(9f)
    private val markHeight = dp(6f)

    fun setString(strings: Array<String>) {
        labels = strings
        invalidate()
    }

    /**
     * Positions outside the steps show no thumb until one is picked.
     */
    fun setCurrentPosition(position: Int) {
        currentPosition = position
        invalidate()
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    /**
     * Both ends are inset by the thumb radius so that a thumb at either end stays inside the
     * padding.
     */
    private val startX get() = paddingLeft + thumbRadius
    private val endX get() = width - paddingRight - thumbRadius
    /**
     * The line sits so that the thumb's bottom edge is 4dp above the bottom padding.
     */
    private val lineY get() = height - paddingBottom - thumbRadius - dp(4f)

    private fun stepX(position: Int): Float {
        // A single label has no spacing to divide, so its mark sits at the start.
        if (labels.size <= 1) return startX
        // Example: startX 20, endX 320, 4 labels. The step is 100, so position 2 is at 220.
        return startX + (endX - startX) * position / (labels.size - 1)
    }

    private fun nearestStep(x: Float): Int {
        if (labels.size <= 1) return 0
        // Inverse of stepX: with the same numbers, x 260 gives 2.4, which rounds to 2. Points past
        // either end are coerced to the first or last step.
        val step = (endX - startX) / (labels.size - 1)
        return ((x - startX) / step).roundToInt().coerceIn(0, labels.size - 1)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (labels.isEmpty()) return
        val y = lineY
        canvas.drawLine(startX, y, endX, y, linePaint)
        labels.forEachIndexed { index, label ->
            val x = stepX(index)
            canvas.drawLine(x, y - markHeight, x, y + markHeight, linePaint)
            // While dragging, no label is highlighted, because the thumb is not on a committed
            // step.
            val paint = if (index == currentPosition && dragX == null) selectedTextPaint else textPaint
            // Label baselines sit 8dp above the top of the thumb.
            canvas.drawText(label, x, y - thumbRadius - dp(8f), paint)
        }
        // The return inside the elvis skips the thumb when there is no drag and currentPosition is
        // not a valid step.
        val thumbX = dragX ?: if (currentPosition in labels.indices) stepX(currentPosition) else return
        canvas.drawCircle(thumbX, y, thumbRadius, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false with no labels lets the touch go to views behind this one.
        if (labels.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps the parent from taking over the gesture while the thumb is dragged.
                parent?.requestDisallowInterceptTouchEvent(true)
                // Clamped so the thumb never leaves the line.
                dragX = event.x.coerceIn(startX, endX)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                // Uses the raw event x; nearestStep does the clamping.
                val to = nearestStep(event.x)
                dragX = null
                val from = currentPosition
                currentPosition = to
                invalidate()
                // The listener fires only when the step changes, and currentPosition already holds
                // the new step when it does.
                if (from != to) listener?.onSelect(from, to)
            }
            // A cancelled gesture sends the thumb back to currentPosition with no callback.
            MotionEvent.ACTION_CANCEL -> {
                dragX = null
                invalidate()
            }
        }
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is the label's top font metric plus three thumb radii plus 16dp, plus vertical
        // padding.
        val wanted = (abs(textPaint.fontMetrics.top) + thumbRadius * 3 + dp(16f)).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }
}
