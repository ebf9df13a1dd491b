/*
 * Suspend task that sends a collect or uncollect request for one news item, posts its id on the
 * collect-status channel, then clears the refreshing flag.
 */
package app.news.comment.actions

import app.network.ApiClient
import com.jeremyliao.liveeventbus.LiveEventBus

class CollectNewsTask(
    private val presenter: NewsDetailViewModel,
    private val newsId: Int,
    private val collect: Boolean
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Server operation code: 1 collects and 2 uncollects.
        val operate: Int = if (collect) 1 else 2
        ApiClient.apiService.doCollect(1, newsId, operate).apiData().ret
        LiveEventBus.get("news_collect_status_changed", Int::class.javaObjectType).post(newsId)
        presenter.isRefreshing = false
    }
}
