/*
 * Builds a small vertical card with a heading and one tappable reason, wraps it in a lazily
 * created PopupWindow, and places it next to an anchor view. The placement fields are read only
 * when showPopupWindow runs, so setters called after showing affect the next show.
 */
package com.x1262880469.bpo.ui.play.pager.comment

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.x1262880469.bpo.R
import l0.w.r

/**
 * 举报评论弹窗：锚定在举报按钮旁，列出举报理由，点击理由时把理由文字交给 [onReportListener]。
 * 调用方先设置 [setShowBelow]、[setPopupGravity]、偏移，再 [showPopupWindow]。
 */
class ReportCommentPopup(private val context: Context) {

    /** 选中举报理由时回调，参数为理由文字 */
    var onReportListener: ((String) -> Unit)? = null

    private var showBelow = true
    private var popupGravity = Gravity.BOTTOM or Gravity.START
    private var offsetX = 0
    private var offsetY = 0

    private val popupWindow: PopupWindow by lazy {
        // Focusable with outside touches allowed, so a tap outside the card or the back key closes
        // it.
        PopupWindow(createContentView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
        }
    }

    private fun createContentView(): View {
        val padding = r.E(12)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(r.U(R.color.white))
                cornerRadius = r.E(4).toFloat()
            }
            addView(TextView(context).apply {
                setText(R.string.report_reason)
                setTextColor(r.U(R.color.gray44))
                textSize = 12f
                setPadding(padding, padding, padding, 0)
            })
            addView(TextView(context).apply {
                setText(R.string.vulgar)
                setTextColor(r.U(R.color.g1))
                textSize = 15f
                setPadding(padding, padding, padding, padding)
                // The tapped view's own text, the reason shown, is passed on; the popup stays open
                // until the caller calls dismiss.
                setOnClickListener { onReportListener?.invoke(text.toString()) }
            })
        }
    }

    /** true：弹窗在锚点下方（锚点在屏幕上半部分时） */
    fun setShowBelow(showBelow: Boolean) {
        this.showBelow = showBelow
    }

    fun setPopupGravity(gravity: Int) {
        popupGravity = gravity
    }

    fun setOffsetX(offsetX: Int) {
        this.offsetX = offsetX
    }

    fun setOffsetY(offsetY: Int) {
        this.offsetY = offsetY
    }

    /**
     * 按 gravity 显示在锚点的下方（BOTTOM）或上方（TOP），起始边与锚点对齐
     */
    fun showPopupWindow(anchor: View) {
        val content = popupWindow.contentView
        // Measured up front because the content is not laid out yet and its height is needed to
        // place it above the anchor.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val below = if ((popupGravity and Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) false else showBelow
        // showAsDropDown measures y from the anchor's bottom. For example, anchor height 40,
        // content 120 and offsetY 8 give -168, which puts the card's bottom 8 pixels above the
        // anchor's top.
        val y = if (below) offsetY else -(anchor.height + content.measuredHeight + offsetY)
        // Horizontally the start edges are always aligned, shifted by offsetX.
        popupWindow.showAsDropDown(anchor, offsetX, y, Gravity.START)
    }

    fun dismiss() {
        // Reading popupWindow here builds it if it was never shown.
        popupWindow.dismiss()
    }
}
