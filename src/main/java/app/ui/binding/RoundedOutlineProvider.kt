package app.ui.binding

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 圆角轮廓：[side] 为 ALL 时四角都是圆角，否则只有该边的两个角是圆角（另一边的轮廓向外延伸 [extent]，圆角被裁掉）。
 */
class RoundedOutlineProvider(
    private val side: EdgeSide,
    private val radius: Float,
    private val extent: Int
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val width = view.width
        val height = view.height
        when (side) {
            EdgeSide.ALL -> outline.setRoundRect(0, 0, width, height, radius)
            EdgeSide.TOP -> outline.setRoundRect(0, 0, width, height + extent, radius)
            EdgeSide.BOTTOM -> outline.setRoundRect(0, -extent, width, height, radius)
            EdgeSide.LEFT -> outline.setRoundRect(0, 0, width + extent, height, radius)
            EdgeSide.RIGHT -> outline.setRoundRect(-extent, 0, width, height, radius)
        }
    }
}
