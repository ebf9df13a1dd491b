/*
 * Sends the dislike request for a news item and channel, suspending until apiData returns.
 */
package app.news.adclick

import app.network.ApiClient

suspend fun dislikeAds(newsId: Int, channelId: Int) {
    ApiClient.apiService.dislikeAds(newsId, channelId).apiData()
}
