package app.ui.binding

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * 用于处理页面滑动过程中的相关逻辑
 */
class ExposureScrollListener(recyclerView: RecyclerView) : RecyclerView.OnScrollListener() {
    val recyclerView = recyclerView
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Idle resumes Glide's requests, dragging and settling pause them; any exception is
        // swallowed so a scroll state change never throws.
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                try {
                    Glide.with(this.recyclerView.context).resumeRequests()
                } catch (e: Exception) {
                    // 忽略图片请求恢复失败
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                try {
                    Glide.with(this.recyclerView.context).pauseRequests()
                } catch (e: Exception) {
                    // 忽略图片请求暂停失败
                }
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                try {
                    Glide.with(this.recyclerView.context).pauseRequests()
                } catch (e: Exception) {
                    // 忽略图片请求暂停失败
                }
            }
        }
    }
}
