package app.ui.edit.personal

private class UploadErrorLambda(private val viewModel: ProfileViewModel) {

  suspend operator fun invoke(e: Exception) {

    // The exception is ignored; only the loading flag is reset.
    viewModel.loading.value = false
  }
}
