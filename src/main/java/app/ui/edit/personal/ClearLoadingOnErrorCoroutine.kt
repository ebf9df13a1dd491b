/*
 * Error handler that only resets the view model's submitting flag to false.
 */
package app.ui.edit.personal

class ClearLoadingOnErrorCoroutine(
    private val viewModel: ProfileViewModel,
) : suspend (Exception) -> Unit {
    override suspend fun invoke(e: Exception) {
        viewModel.submitting.value = false
    }
}
