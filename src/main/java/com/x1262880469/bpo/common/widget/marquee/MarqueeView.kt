/*
 * setContent resets everything and builds at most two TextViews. The overridden showNext moves the
 * index forward and fills the hidden view before the base flip animates it in. The click listener
 * reports currentIndex together with the view on screen.
 */
package com.x1262880469.bpo.common.widget.marquee

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import android.widget.ViewFlipper

/**
 * 垂直滚动的热词跑马灯：一组文字轮流从下方滑入。两个 TextView 轮换显示，每次 [showNext] 把下一条文字
 * 放进即将显示的那个。[currentIndex] 是正在显示的文字序号；[skipNextIncrement] 为 true 时下一次切换
 * 不前进序号（外部已经改过当前文字）。
 */
class MarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(position: Int, textView: TextView)
    }

    private var onItemClickListener: OnItemClickListener? = null

    /** 全部文字，按显示顺序。 */
    @get:JvmName("messageList")
    val messages: MutableList<String> = ArrayList()

    var currentIndex = 0

    var skipNextIncrement = false

    /** 正在显示的文字，没有文字时为空串。 */
    val curMessage: String
        get() = messages.getOrNull(currentIndex) ?: ""

    init {
        // Each text slides in from one of its own heights below and leaves upward by the same
        // distance.
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
        setOnClickListener {
            val textView = currentView as? TextView ?: return@setOnClickListener
            onItemClickListener?.onItemClick(currentIndex, textView)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * Returns the same list, typed as read-only.
     */
    fun getMessages(): List<String> = messages

    /** 只显示一条文字，不滚动。 */
    fun setMarqueeText(text: String) {
        setContent(listOf(text))
    }

    /** 换成这组文字，从第一条开始；多于一条时开始滚动。 */
    fun setContent(list: List<String>) {
        // Flipping is stopped first, so no showNext runs while the views and the list are rebuilt.
        stopFlipping()
        removeAllViews()
        messages.clear()
        messages.addAll(list)
        currentIndex = 0
        skipNextIncrement = false
        // With no text there are no child views at all.
        if (messages.isEmpty()) return
        addView(createTextView(0))
        if (messages.size > 1) {
            // The second view starts with message 1. A single message gets one view and never
            // flips.
            addView(createTextView(1))
            startFlipping()
        }
    }

    override fun showNext() {
        // This guard also covers the cases where setContent added one view or none.
        if (messages.size < 2 || childCount < 2) return
        if (skipNextIncrement) {
            skipNextIncrement = false
        } else {
            // Wraps around: with 3 messages, index 2 goes to 0.
            currentIndex = (currentIndex + 1) % messages.size
        }
        // The child that is not on screen; with two children it alternates 0, 1, 0, ...
        val next = getChildAt((displayedChild + 1) % childCount) as TextView
        next.text = messages[currentIndex]
        // The tag tracks the message index, as in createTextView.
        next.tag = currentIndex
        super.showNext()
    }

    private fun createTextView(index: Int) = TextView(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        text = messages[index]
        tag = index
    }

    private fun slide(fromY: Float, toY: Float) = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
    ).apply { duration = 500 }
}
