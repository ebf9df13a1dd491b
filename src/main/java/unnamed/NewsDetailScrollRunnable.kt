/*
 * Decides when an article opened in NewsDetailActivity counts as read. Variant 0 is a polling
 * check on the recycler view's last visible row: it either marks the article read and calls
 * trackPushOpen, or schedules the activity's readTimerRunnable again. Variant 1 marks the article
 * read at once.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity

import app.ui.text.AppLogger

class NewsDetailScrollRunnable(@JvmField val variant: Int, @JvmField val activity: Any) : Runnable {
    override fun run() {
        when (variant) {
            0 -> {
                val detailActivity = activity as NewsDetailActivity
                val layoutManager = detailActivity.findViewById<RecyclerView>(R.id.recycler_view).layoutManager
                        as LinearLayoutManager
                // Read means a row past index 1 is on screen; with rows 0 to 2 visible, the last
                // position is 2 and the check passes. The layout manager must be a
                // LinearLayoutManager, or the cast throws.
                if (layoutManager.findLastVisibleItemPosition() > 1) {
                    AppLogger.instance.log(AppLogger.level,
                        "AlexR",
                        "完读率：读完",
                        2)
                    detailActivity.isRead = true
                    detailActivity.trackPushOpen()
                } else {
                    // readTimerRunnable must be set before this runs. Reposting it repeats the
                    // check every 1000 ms until the condition holds.
                    detailActivity.handler.postDelayed(detailActivity.readTimerRunnable!!, 1000)
                }
            }
            1 -> {
                AppLogger.instance.log(AppLogger.level,
                    "AlexR",
                    "完读率：读完",
                    2)
                val detailActivity = activity as NewsDetailActivity
                detailActivity.isRead = true
                detailActivity.trackPushOpen()
            }
            else -> throw NullPointerException()
        }
    }
}
