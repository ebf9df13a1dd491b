/*
 * Handles any request error by setting the view model's refreshed to false.
 */
package app.comment.reply

class PublishReplyErrorHandler(val viewModel: ReplyViewModel) {
    suspend fun execute(exception: Exception) {
        viewModel.refreshed.value = false
    }
}
