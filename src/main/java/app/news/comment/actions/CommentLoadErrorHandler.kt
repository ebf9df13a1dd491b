/*
 * Sets the view model's isRefreshing flag to false, ignoring the exception.
 */
package app.news.comment.actions

class CommentLoadErrorHandler(
    private val viewModel: NewsDetailViewModel
) {
    suspend operator fun invoke(exception: Exception) {
        viewModel.isRefreshing = false
    }
}
