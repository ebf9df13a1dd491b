package app.news.comment.actions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.text.AppLogger
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity

/**
 * 拖动RecyclerView开始计算阅读时间
 */
internal class ReadingTimeScrollListener(private val activity: NewsDetailActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // This reads the activity's recycler_view, not the recyclerView argument, and assumes it
        // uses a LinearLayoutManager.
        val findFirstVisibleItemPosition = ((activity.findCachedViewById(R.id.recycler_view) as RecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // The flag makes the timer start only once, while the first item is visible. Without it
        // every scroll event would post another readTimerRunnable.
        if (findFirstVisibleItemPosition == 0 && !activity.pendingFlag) {
            AppLogger.log("MorganL", "完读率：当前开始计时")
            activity.handler.postDelayed(activity.readTimerRunnable!!, 1000)
            activity.pendingFlag = true
        }
    }

}
