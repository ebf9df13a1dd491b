/*
 * Frame holding a scrollable description TextView whose height the user drags between a collapsed
 * height and a max height. Setting content calls adjustHeight, which measures the text with a
 * StaticLayout, caps that at half of r.y0(context) to get maxHeight, sets collapsedHeight, and
 * starts the view collapsed when the text is taller. The touch listener grows the view on an
 * upward drag and shrinks it on a downward drag only while the text is scrolled to its top; in the
 * other cases it returns false so the TextView scrolls its own text.
 */
package com.x1262880469.bpo.ui.detail.imageset.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.x1262880469.bpo.R
import l0.w.r

@SuppressLint("ClickableViewAccessibility")
class ImageDesShrinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The initial value is stored without running the setter, so adjustHeight cannot touch
     * contentView before init assigns it; init calls adjustHeight itself afterwards.
     */
    var content: String? = ""
        set(value) {
            field = value
            adjustHeight()
        }

    private lateinit var contentView: TextView

    /**
     * Measured text height plus padding, capped; 0 until adjustHeight runs.
     */
    private var maxHeight = 0

    private var collapsedHeight = 0 // 收起时的默认高度

    /**
     * Updated on DOWN and on every MOVE, so deltaY is per event and not from the gesture start.
     */
    private var lastRawY = 0f  // 追踪手指移动的上一次Y值

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_des_shrink, this, true)
        contentView = findViewById(R.id.tvDes)
        contentView.movementMethod = ScrollingMovementMethod.getInstance()
        contentView.setOnTouchListener { _, event ->
            when(event?.action ) {
                MotionEvent.ACTION_DOWN -> {
                    lastRawY = event.rawY  // 记录初次触摸点的rawY值
                }
                MotionEvent.ACTION_MOVE -> {
                    val currentRawY = event.rawY
                    // deltaY is negative when the finger moves up, and subtracting it grows the
                    // view: height 300 with a 20px upward move gives newHeight 320 before
                    // clamping.
                    val deltaY = currentRawY - lastRawY  // 计算这次移动的相对rawY值的差距
                    lastRawY = currentRawY  // 更新lastRawY值为当前值
                    // 如果需要处理滑动
                    if (maxHeight > collapsedHeight) {
                        // 计算滑动后的新高度
                        var newHeight = contentView.height - deltaY.toInt()

                        // 确保新高度在限制范围内
                        newHeight = newHeight.coerceAtMost(maxHeight).coerceAtLeast(collapsedHeight)

                        if (deltaY < 0) {
                            // Already at maxHeight, the clamp makes newHeight equal the current
                            // height, so the drag goes to text scrolling instead.
                            if (contentView.height >= newHeight) {
                                return@setOnTouchListener false  // 继续处理触摸事件，即类似于滚动内部的TextView
                            }
                            contentView.height = newHeight
                        } else {
                            // 如果当前高度已经是最小和最大，且滑动过程中还未到达textView的最顶部，那么就让TextView接管这个事件，使其内部的内容滚动
                            if (contentView.scrollY != 0) return@setOnTouchListener false
                            contentView.height = newHeight
                        }

                        return@setOnTouchListener true  // 消费了触摸事件
                    }
                }
            }
            // DOWN and unhandled moves return false, so the TextView's scrolling movement method
            // still receives them.
            false
        }
        adjustHeight()
    }

    internal fun adjustHeight() {
        contentView.text = content
        val charSequence = contentView.text ?: ""
        // Measures as if the TextView spans r.z0(context) less its horizontal padding.
        val availableWidth = r.z0(context) - contentView.paddingStart - contentView.paddingEnd
        val staticLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(
                charSequence, 0, charSequence.length,
                contentView.paint, availableWidth
            ).build()
        } else {
            StaticLayout(
                charSequence, contentView.paint, availableWidth,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
            )
        }
        // Padding is added because the StaticLayout height covers only the text lines.
        val textViewHeight = staticLayout.height +
                contentView.paddingTop +
                contentView.paddingBottom
        Log.d("ImageDesShrinkView", "textViewHeight: $textViewHeight")
        // Text measuring 900 with r.y0(context) / 2 at 800 gives maxHeight 800.
        maxHeight = textViewHeight.coerceAtMost(r.y0(context) / 2)
        collapsedHeight = r.E(140)
        // With maxHeight 800 above collapsedHeight the view starts collapsed and can be dragged
        // open; text measuring 200 below it is shown at 200 and cannot be resized.
        if (maxHeight > collapsedHeight) {
            // 最小的时候，虽然计算出文本内容高度，但是高度不得超过默认值，而且内容要滑动
            contentView.height = collapsedHeight
        } else {
            contentView.height = maxHeight
        }
    }

}
