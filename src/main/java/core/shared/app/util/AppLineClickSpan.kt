/*
 * Marks the first occurrence in text of each non-empty string in links with an IndexClickSpan and
 * a ForegroundColorSpan of color, and passes the link's index in links to onClick; links absent
 * from text get no spans.
 */
package core.shared.app.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.ui.text.IndexClickSpan

/**
 * 给 [text] 中出现的每个 [links] 文字加上颜色与点击，点击时回调该链接在 [links] 中的下标。
 * 只标记每个链接第一次出现的位置；[text] 中找不到的链接跳过。
 */
fun appLineClickSpan(
    text: String,
    links: Array<String>,
    color: Int,
    onClick: (Int) -> Unit
): SpannableStringBuilder {
    val builder = SpannableStringBuilder(text)
    links.forEachIndexed { index, link ->
        val start = text.indexOf(link)
        // An empty link would give start 0, and a zero-length SPAN_EXCLUSIVE_EXCLUSIVE span makes
        // setSpan throw, so it is skipped. A skipped link's index is never passed to onClick.
        if (link.isNotEmpty() && start >= 0) {
            // End is exclusive: start 5 plus length 5 gives 10, covering "terms".
            val end = start + link.length
            builder.setSpan(
                IndexClickSpan(index, color, 0, text, builder, onClick, 255),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Set after the click span, so the link shows this colour instead of the link colour.
            builder.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return builder
}
