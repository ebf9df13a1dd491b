/*
 * ImageView that turns gestures into three callbacks: onSlideUp and onSlideDown for mostly
 * vertical flings, and onClick for a confirmed single tap. The touch listener feeds every event to
 * the gesture detector and returns true, so this view keeps the whole gesture stream the detector
 * needs. dispatchTouchEvent works alongside it on parent interception: on DOWN it blocks the
 * parent, and on each MOVE it lets the parent intercept unless that step is more vertical than
 * horizontal.
 */
package com.x1262880469.bpo.ui.detail.imageset.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.GestureDetectorCompat
import kotlin.math.absoluteValue

@SuppressLint("ClickableViewAccessibility")
class CustomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Raw coordinates of the previous dispatched event, used for the per-event delta.
     */
    private var lastX = 0f
    private var lastY = 0f

    private val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            Log.d("SlideDownUpLayout", "onFling")
            // 判断滑动方向
            if (kotlin.math.abs(velocityX) < kotlin.math.abs(velocityY)) {
                if (velocityY < 0) {
                    onSlideUp?.invoke()
                } else {
                    onSlideDown?.invoke()
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
            Log.d("SlideDownUpLayout", "onSingleTapConfirmed")
            // Fires only after the double-tap timeout passes with no second tap, so onClick lags
            // the finger lifting.
            onClick?.invoke()
            return super.onSingleTapConfirmed(event)
        }
    })

    init {
        // Returning true consumes every event, including ones the detector does not act on.
        setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event); true }
    }

    var onSlideDown : (() -> Unit)? = null
    var onSlideUp : (() -> Unit)? = null
    var onClick : (() -> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val currentX = ev.rawX
        val currentY = ev.rawY
        // On the first MOVE the delta is measured from the DOWN point, since the coordinates are
        // stored on every event.
        val deltaX = currentX - lastX
        val deltaY = currentY - lastY

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // 开始触摸时，请求父布局不拦截后续事件
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // 默认父布局拦截事件
                var isRequestDis = false
                // 当垂直移动大于水平移动时，请求父布局不拦截事件
                if (deltaY.absoluteValue > deltaX.absoluteValue) {
                    isRequestDis = true
                }
                parent.requestDisallowInterceptTouchEvent(isRequestDis)
            }
        }

        // Stored for every action, including UP and CANCEL.
        lastX = currentX
        lastY = currentY

        return super.dispatchTouchEvent(ev)
    }

}
