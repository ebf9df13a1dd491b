/*
 * Logs the exception message under tag SamR and clears the view model's loading flag.
 */
package app.comment.reply

import app.ui.text.AppLogger

class ReplyExceptionHandler(
    private val exception: Exception, private val viewModel: ReplyViewModel
)  {
    operator fun invoke() {
        AppLogger.e("SamR", "${exception.message}")
        viewModel.loading = false
    }
}
