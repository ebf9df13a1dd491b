/*
 * Logs a load failure's message and clears the view model's loading flag.
 */
package app.comment.reply

import app.ui.text.AppLogger

class LoadErrorHandler(private val viewModel: ReplyViewModel) {
    suspend operator fun invoke(error: Exception) {
        AppLogger.e("SamR", error.message.toString())
        viewModel.loading = false
    }
}
