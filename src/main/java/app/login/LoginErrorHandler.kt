/*
 * Clears loading and marks the login as failed; setValue must run on the main thread.
 */
package app.login

fun handleLoginError(viewModel: LoginViewModel, e: Exception) {
    viewModel.loading.setValue(false)
    viewModel.loginSuccess.setValue(false)
}
