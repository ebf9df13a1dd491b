/*
 * Draws the drawable through an image matrix built from two parts. baseMatrix is recomputed by
 * resetZoom to fit and centre the drawable inside the padded view, and suppMatrix collects pinch,
 * double-tap and drag changes on top of it. Every change ends in applyMatrix, which multiplies the
 * two, pushes the image back so it covers the view or sits centred, and writes the result to
 * imageMatrix. onTouchEvent first decides whether the parent may intercept, then feeds the event
 * to the scale detector and then to the gesture detector.
 */
package com.x1262880469.bpo.ui.detail.imageset.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The zoomable image of an image-set page. The image shows fitted to the view; while zoom is
 * enabled a pinch zooms it, a double tap toggles between fitted and zoomed, and a drag pans it
 * while zoomed. While the image is fitted, a vertical fling calls onFlingUp or onFlingDown and
 * sideways drags go to the parent, so the pager can still turn pages. A single tap calls the
 * single-click action.
 */
@SuppressLint("ClickableViewAccessibility")
class TouchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** When false the image stays fitted: no pinch, double tap or pan. */
    var isZoomEnabled = true
        set(value) {
            // The field is stored before the reset, so the reset and every later gesture see the
            // new value; turning zoom off drops any current zoom and pan.
            field = value
            if (!value) {
                resetZoom()
            }
        }

    private var onFlingDown: (() -> Unit)? = null
    private var onFlingUp: (() -> Unit)? = null
    private var onSingleClick: (() -> Unit)? = null

    // Fits the drawable into the view; suppMatrix holds the user's zoom and pan on top of it.
    // Nullable because the ImageView constructor sets the image before these are created.
    private var baseMatrix: Matrix? = Matrix()
    /**
     * Only scaling and translation are ever posted here, so MSCALE_X is the zoom relative to the
     * fitted image, kept between 1 and MAX_SCALE.
     */
    private val suppMatrix = Matrix()
    private val drawMatrix = Matrix()
    /**
     * The drawable's bounds in view coordinates after the last applyMatrix; onTouchEvent reads it
     * to tell whether a zoomed image has reached its left or right edge.
     */
    private val displayRect = RectF()
    private val values = FloatArray(9)

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (!isZoomEnabled) return false
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onSingleClick?.invoke()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (!isZoomEnabled) return false
            // A zoomed image at any level goes back to fitted; a fitted one zooms to twice the
            // fitted size around the tapped point.
            if (isZoomed()) resetZoom() else zoomBy(DOUBLE_TAP_SCALE, e.x, e.y)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // The scroll distances are the finger's movement reversed, hence the negated
            // translate; applyMatrix then clamps the pan to the image's edges.
            if (!isZoomed() || scaleDetector.isInProgress) return false
            suppMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }

        // A fling counts only when its vertical speed beats its horizontal one: velocityX 300 and
        // velocityY -1200 call onFlingUp, while 1200 and 300 are ignored and left for the parent.
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Only a fitted image is flung; a zoomed one pans instead.
            if (isZoomed() || scaleDetector.isInProgress || abs(velocityY) <= abs(velocityX)) return false
            // Negative Y velocity means the finger moved upward.
            if (velocityY < 0) onFlingUp?.invoke() else onFlingDown?.invoke()
            return true
        }
    })

    init {
        super.setScaleType(ScaleType.MATRIX)
    }

    fun setOnFlingDown(action: () -> Unit) {
        onFlingDown = action
    }

    fun setOnFlingUp(action: () -> Unit) {
        onFlingUp = action
    }

    fun setOnSingleClick(action: () -> Unit) {
        onSingleClick = action
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        resetZoom()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        resetZoom()
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        resetZoom()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetZoom()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // The parent may take the gesture only once it is seen to be sideways on a fitted
            // image, or sideways past the edge of a zoomed one.
            MotionEvent.ACTION_DOWN -> parent?.requestDisallowInterceptTouchEvent(true)
            // Only the first historical sample is compared with the current position. For example,
            // dx 12 and dy 3 on a fitted image is sideways, so the parent may intercept and the
            // pager can turn. A move with no history, or one during a pinch, keeps the previous
            // decision.
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.historySize > 0) {
                val dx = event.x - event.getHistoricalX(0)
                val dy = event.y - event.getHistoricalY(0)
                val sideways = abs(dx) > abs(dy)
                // A one-pixel margin counts as reaching an edge; the left edge matters when
                // dragging right (dx > 0), and the right edge when dragging left.
                val atEdge = displayRect.left >= -1f && dx > 0 || displayRect.right <= width + 1f && dx < 0
                parent?.requestDisallowInterceptTouchEvent(!(sideways && (!isZoomed() || atEdge)))
            }
        }
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // Consuming every event from ACTION_DOWN on keeps the rest of the gesture coming to this
        // view.
        return true
    }

    private fun isZoomed(): Boolean {
        suppMatrix.getValues(values)
        return values[Matrix.MSCALE_X] > 1.01f
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        suppMatrix.getValues(values)
        val scale = values[Matrix.MSCALE_X]
        // The wanted scale is clamped to 1..MAX_SCALE and only the ratio is posted. For example, a
        // current 2.5 with factor 1.5 asks for 3.75, which clamps to 3, so 3 / 2.5 = 1.2 is posted
        // around the focus.
        val target = max(1f, min(MAX_SCALE, scale * factor))
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY)
        applyMatrix()
    }

    /** Shows the image fitted (centred inside the view) again. */
    private fun resetZoom() {
        val base = baseMatrix ?: return
        suppMatrix.reset()
        base.reset()
        val d = drawable
        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        // Without a drawable, a laid-out view or a positive intrinsic size, base stays identity.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.intrinsicWidth > 0 && d.intrinsicHeight > 0) {
            // The smaller ratio makes the whole image fit. For example, a 1000x500 inner area and
            // a 2000x2000 image give min(0.5, 0.25) = 0.25, so the image is drawn at 500x500 and
            // moved right by (1000 - 500) / 2 = 250 plus the left padding.
            val scale = min(viewWidth / d.intrinsicWidth.toFloat(), viewHeight / d.intrinsicHeight.toFloat())
            base.postScale(scale, scale)
            base.postTranslate(
                paddingLeft + (viewWidth - d.intrinsicWidth * scale) / 2f,
                paddingTop + (viewHeight - d.intrinsicHeight * scale) / 2f
            )
        }
        applyMatrix()
    }

    /** Keeps the zoomed image over the view (centred where it is smaller) and draws it. */
    private fun applyMatrix() {
        val base = baseMatrix ?: return
        drawMatrix.set(base)
        drawMatrix.postConcat(suppMatrix)
        drawable?.let { d ->
            displayRect.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            drawMatrix.mapRect(displayRect)
            // An image no wider than the view is centred, and a wider one is pulled back so no gap
            // shows at either side; for example, width 1000 with the image at left 40 and right
            // 1540 gives dx = -40.
            val dx = when {
                displayRect.width() <= width -> (width - displayRect.width()) / 2f - displayRect.left
                displayRect.left > 0 -> -displayRect.left
                displayRect.right < width -> width - displayRect.right
                else -> 0f
            }
            val dy = when {
                displayRect.height() <= height -> (height - displayRect.height()) / 2f - displayRect.top
                displayRect.top > 0 -> -displayRect.top
                displayRect.bottom < height -> height - displayRect.bottom
                else -> 0f
            }
            // The correction also goes into suppMatrix, so the next gesture starts from the
            // corrected position, and into displayRect, so onTouchEvent sees the final bounds.
            suppMatrix.postTranslate(dx, dy)
            drawMatrix.postTranslate(dx, dy)
            displayRect.offset(dx, dy)
        }
        imageMatrix = drawMatrix
    }

    companion object {
        private const val MAX_SCALE = 3f
        private const val DOUBLE_TAP_SCALE = 2f
    }
}
