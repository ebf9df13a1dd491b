/*
 * Posts false to resultLiveData for any exception, ignoring its details.
 */
package app.news.comment.actions

class ReportFailureHandler(
    private val viewModel: NewsDetailViewModel
) {
    suspend operator fun invoke(exception: Exception) {
        viewModel.resultLiveData.value = false
    }
}
