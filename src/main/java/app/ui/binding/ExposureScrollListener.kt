package app.ui.binding

import androidx.recyclerview.widget.RecyclerView

/**
 * 用于处理页面滑动过程中的相关逻辑
 */
class ExposureScrollListener(recyclerView: RecyclerView) : RecyclerView.OnScrollListener() {
    val recyclerView = recyclerView
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Idle calls s(), dragging and settling call r(); any exception is swallowed so a scroll
        // state change never throws.
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                try {
                    n.e.a.c.e(this.recyclerView.context).s()
                } catch (e: Exception) {
                    // 忽略图片请求恢复失败
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                try {
                    n.e.a.c.e(this.recyclerView.context).r()
                } catch (e: Exception) {
                    // 忽略图片请求暂停失败
                }
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                try {
                    n.e.a.c.e(this.recyclerView.context).r()
                } catch (e: Exception) {
                    // 忽略图片请求暂停失败
                }
            }
        }
    }
}
