package app.mycollect.article

// Hides the loading indicator when a request fails.
class NewsLoadErrorHandler(private val viewModel: ArticleCollectViewModel) {
    /**
     * The exception is ignored; a failure only clears the loading flag.
     */
    suspend operator fun invoke(exception: Exception) {
        viewModel.loading.value = false
    }
}
