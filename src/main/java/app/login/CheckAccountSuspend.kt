/*
 * Sends checkAccount with the account and type 1, and discards the result.
 */
package app.login

import app.network.ApiClient

suspend fun checkAccount(account: String) {
    ApiClient.apiService.checkAccount(account, 1).apiData()
}
