/*
 * render decides what to show from content, expanded and the width inside the padding. It measures
 * with StaticLayouts built from this view's paint and spacing, then shortens the cut until it
 * fits. bind must come before setContent, because render reads expanded and bind does not redraw.
 * Width changes re-render. Touch handling looks for the ExpandSpan under the finger and flips
 * expanded, writing it back to the model.
 */
package com.x1262880469.bpo.common.widget.expanableText

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.x1262880469.bpo.R

/**
 * A text that shows at most COLLAPSED_LINES lines, cut with "… " and a "see more" link when it is
 * longer. A tap on the link shows the whole text; a tap anywhere else is an ordinary click. The
 * expanded state is kept in the bound ViewModelWithFlag, so bind the item before setContent.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Used only to store the expanded state.
     */
    private var model: ViewModelWithFlag? = null
    private var content: String = ""
    private var expanded = false

    /** Marks the "see more" link in the cut text. */
    private class ExpandSpan(color: Int) : ForegroundColorSpan(color)

    /** Takes the item's expanded state; setContent then shows its text that way. */
    fun bind(model: ViewModelWithFlag) {
        this.model = model
        expanded = model.isExpanded
    }

    fun setContent(content: String?) {
        this.content = content ?: ""
        render()
    }

    private fun render() {
        // Total padding also covers compound drawables, so this is the width the text actually
        // wraps in.
        val available = width - totalPaddingLeft - totalPaddingRight
        if (available <= 0) {
            // Not laid out yet: show the whole text for now and cut it once the width is known.
            text = content
            // Retried once after layout. Expanded text needs no cut, so it needs no retry; if the
            // width is still 0, onSizeChanged renders again later.
            if (!expanded) post { if (width > 0) render() }
            return
        }
        if (expanded || lineCount(content, available) <= COLLAPSED_LINES) {
            text = content
            return
        }
        val label = context.getString(R.string.see_more)
        val full = layoutOf(content, available)
        // Offset just past the fifth line. Example: if those lines end at 240, the cut starts at
        // 240 characters and shrinks from there.
        var end = full.getLineEnd(COLLAPSED_LINES - 1)
        var cut = collapsedText(end, label)
        // Drops characters until the text, the ellipsis and the link fit in COLLAPSED_LINES lines.
        while (end > 0 && lineCount(cut, available) > COLLAPSED_LINES) {
            end--
            cut = collapsedText(end, label)
        }
        text = cut
    }

    private fun collapsedText(end: Int, label: String): SpannableStringBuilder {
        // Trailing spaces and line breaks are trimmed, so the ellipsis follows the last visible
        // character.
        val builder = SpannableStringBuilder(content.substring(0, end).trimEnd()).append("… ")
        val start = builder.length
        builder.append(label)
        // Falls back to the text colour when no link colour is set.
        val linkColor = linkTextColors?.defaultColor ?: currentTextColor
        builder.setSpan(ExpandSpan(linkColor), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Uses the view's own paint, spacing and padding setting, so these line counts match what the
     * TextView will draw.
     */
    private fun layoutOf(text: CharSequence, width: Int): Layout =
        StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setIncludePad(includeFontPadding)
            .build()

    private fun lineCount(text: CharSequence, width: Int): Int = layoutOf(text, width).lineCount

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only width changes affect wrapping. The post lets render run after the current layout
        // pass.
        if (w != oldw && content.isNotEmpty()) post { render() }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event on the link is consumed, so super never turns it into a click. Only
        // ACTION_UP expands.
        if (!expanded && isOnExpandLink(event)) {
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                expanded = true
                model?.isExpanded = true
                render()
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    private fun isOnExpandLink(event: MotionEvent): Boolean {
        val shown = text as? Spanned ?: return false
        val layout = layout ?: return false
        // Moves the touch point into the text layout's coordinates.
        val x = event.x - totalPaddingLeft + scrollX
        val y = event.y - totalPaddingTop + scrollY
        val line = layout.getLineForVertical(y.toInt())
        // Outside the drawn text of that line there is no link; getOffsetForHorizontal would
        // otherwise snap to the nearest character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) return false
        val offset = layout.getOffsetForHorizontal(line, x)
        return shown.getSpans(offset, offset, ExpandSpan::class.java).isNotEmpty()
    }

    companion object {
        /** Lines shown before the text is expanded. */
        const val COLLAPSED_LINES = 5
    }
}
