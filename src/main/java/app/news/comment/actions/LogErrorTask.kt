/*
 * Error handler that logs the exception message and clears the refreshing flag. A null message is
 * logged as the text "null".
 */
package app.news.comment.actions

import app.ui.text.AppLogger

class LogErrorTask(private val presenter: NewsDetailViewModel) : suspend (Exception) -> Unit {
    override suspend operator fun invoke(e: Exception) {
        AppLogger.e("RobinT", (e.message + ""))
        presenter.isRefreshing = false
    }
}
