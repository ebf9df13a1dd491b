/*
 * Error handler that ignores the exception and only clears the refreshing flag.
 */
package app.news.comment.actions

class ResetLoadingOnErrorTask(private val presenter: NewsDetailViewModel) : suspend (Exception) -> Unit {
    override suspend fun invoke(p1: Exception) {
        presenter.isRefreshing = false
    }
}
