/*
 * Suspend task that likes (operate 1) or unlikes (operate 2) a comment on the server, then clears
 * the view model's refreshing flag.
 */
package app.news.comment.actions

import app.network.ApiClient

class DoZanTask(
    private val presenter: NewsDetailViewModel,
    private val commentId: Int,
    private val liked: Boolean
) : suspend () -> Unit {
    override suspend fun invoke() {
        val operate = if (liked) 1 else 2
        ApiClient.apiService.doZan(commentId, operate).apiData().ret
        presenter.isRefreshing = false
    }
}
