package app.history.video.ops

/**
 * Failure path for clearing history; it just hides loading.
 */
class ClearHistoryErrorHandler(private val viewModel: VideoHistoryViewModel) {
    suspend operator fun invoke(e: Exception) {
        viewModel.isLoading.value = false
    }
}
