/*
 * Handles a failed image upload by clearing uploadFinished and the loading flag.
 */
package app.feedback

class UploadErrorHandler(private val viewModel: FeedbackViewModel) {
    suspend operator fun invoke(e: Exception?) {
        viewModel.uploadFinished.value = false
        viewModel.isLoading.value = false
    }


}
