/*
 * Forwards each video selection to the adapter's onVideoSelected hook together with the bound
 * news, passing the usePlayer flag through unchanged.
 */
package app.news.adclick

import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter

class NewsVideoSelectListener(private val adapter : NewsListMultipleAdapter,
                              private val news : News) : (Video, Boolean) -> Unit {
    override fun invoke(video: Video, usePlayer: Boolean) {
        adapter.onVideoSelected?.invoke(news, video, usePlayer)
    }
}
