/*
 * Failure handler for uploadAvatar that turns the loading state off.
 */
package app.ui.edit.personal

class UploadErrorLambda(private val viewModel: ProfileViewModel) : suspend (Exception) -> Unit {

  override suspend fun invoke(e: Exception) {

    viewModel.loading.value = false
  }
}
