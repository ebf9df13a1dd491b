/*
 * Draws a bitmap and sweeps a slanted band of the theme color across it in a loop, tinting only
 * the bitmap's non-transparent pixels. A ValueAnimator runs progress from 0 to 1 every 2000 ms
 * while the view is attached and redraws each frame. onDraw turns progress into the band position.
 * bounds is set in onSizeChanged, and until then onDraw draws nothing.
 */
package com.x1262880469.bpo.common.loadsir

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.x1262880469.bpo.R
import l0.w.r
import kotlin.math.tan

/**
 * 闪动的 文字效果
 */
class LoadingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var bounds: RectF? = null
    private var progress = 0F
    private val paint = Paint()
    private val shimmerRect = RectF()
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    private val skewAngle = 15.0 //角度
    /**
     * Width of the band in pixels, and how far it starts off the left edge.
     */
    private var skewPadding = 0

    private var bitmap: Bitmap? = null
    private var animator: ValueAnimator? = null

    init {
        init()
    }

    private fun init() {
        setLayerType(LAYER_TYPE_SOFTWARE, paint)
        skewPadding = r.E(12);
        // If decoding fails the bitmap stays null and nothing is drawn.
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.bg_login_logo_1)
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE //循环播放
            addUpdateListener {
                progress = it.animatedValue as Float
                postInvalidate()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelled on detach so the infinite loop stops redrawing; the next attach starts it
        // again from 0.
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val saveLayer = canvas.saveLayer(bounds, paint)
        bitmap?.let {
            bounds?.let {
                // draw img, set the DST layer.
                canvas.drawBitmap(bitmap!!, null, bounds!!, paint)
                paint.isFilterBitmap = true
                paint.isAntiAlias = true
                paint.xfermode = xfermode
                // only show src color layer
                paint.color = ContextCompat.getColor(context,R.color.app_theme_color)
                paint.style = Paint.Style.FILL

                // draw a rect with skew
                val skewX = tan(Math.toRadians(skewAngle)).toFloat()
                // total distance the rect travels
                val rectOffset = height * skewX + skewPadding
                // rect drawn starting x position
                val rectStart = progress * (width + rectOffset) - skewPadding
                // rect drawn ending x position
                val rectEnd = progress * (width + rectOffset)
                val startX: Float = rectStart
                val endX: Float = rectEnd
                shimmerRect.set(startX, 0f, endX, height.toFloat())

                // skew canvas
                canvas.skew(-skewX, 0f)
                // draw rect
                canvas.drawRect(shimmerRect, paint)
                // reset xfermode
                paint.xfermode = null
                // merge layer
                canvas.restoreToCount(saveLayer)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // AT_MOST, as from wrap_content, takes the bitmap's size, or 0 without a bitmap; other
        // modes keep the given size.
        if (widthMode == MeasureSpec.AT_MOST) {
            width = bitmap?.width ?: 0
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            height = bitmap?.height ?:0
        }
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
    }


}
