/*
 * Sends checkAccount with the account and type 2, and discards the result.
 */
package app.login

import app.network.ApiClient

suspend fun checkAccountReset(account: String) {
    ApiClient.apiService.checkAccount(account, 2).apiData()
}
