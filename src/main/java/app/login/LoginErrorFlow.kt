/*
 * Failure path for registration: clears loading and reports no login success.
 */
package app.login

suspend fun loginErrorFlow(error: java.lang.Exception, viewModel: RegisterViewModel) {
    viewModel.isLoading.value = false
    viewModel.loginSuccess.value = false
}
