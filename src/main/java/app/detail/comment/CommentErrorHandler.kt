/*
 * Logs a failed comment request's message and clears the view model's loading flag.
 */
package app.detail.comment

import app.ui.text.AppLogger

class CommentErrorHandler(private val viewModel: ImageSetCommentViewModel) {
    suspend operator fun invoke(error: Exception) {
        AppLogger.e(AppLogger.logLevel, tag = "DebugTag", log = error.message.toString())
        viewModel.isLoading = false
    }
}
