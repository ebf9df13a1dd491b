/*
 * When publishing a comment fails, sets lastCommentId to 0.
 */
package app.imageset

class ResetCommentIdHandler(private val viewModel: ImageSetViewModel) {
    suspend operator fun invoke(e: Exception) {
        viewModel.lastCommentId.value = 0
    }
}
