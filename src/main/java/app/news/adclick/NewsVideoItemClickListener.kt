/*
 * Forwards a click to the adapter's onVideoClick callback with the video and video.last; nothing
 * happens when the callback is null.
 */
package app.news.adclick

import android.view.View
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.main.home.news.NewsVideoListAdapter

class NewsVideoItemClickListener(
    val adapter: NewsVideoListAdapter,
    val video: Video
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onVideoClick?.invoke(video, video.last)
    }

}
