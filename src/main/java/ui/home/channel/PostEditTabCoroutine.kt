package ui.home.channel

import app.network.ApiClient

/**
 * The tab data is sent as given. Failures propagate to the caller.
 */
suspend fun ChannelViewModel.postEditTab(tabData: String) {
    val service = ApiClient.apiService
    service.postEditTabData(tabData)
}
