/*
 * Failure path for password reset: clears loading and reports the reset as failed.
 */
package app.login.forget

suspend fun forgetErrorFlow(error: java.lang.Exception, viewModel: ForgetPasswordViewModel) {
    viewModel.isLoading.value = false
    viewModel.resetSuccess.value = false
}
