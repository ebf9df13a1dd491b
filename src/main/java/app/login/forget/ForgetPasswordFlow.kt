/*
 * Sends the new password for the account, then clears loading and reports reset success.
 */
package app.login.forget

import app.network.ApiClient

suspend fun forgetPasswordFlow(viewModel: ForgetPasswordViewModel, account: String, newPassword: String) {
    ApiClient.apiService.forgetPassword(account, newPassword).apiData()
    viewModel.isLoading.value = false
    viewModel.resetSuccess.value = true
}
