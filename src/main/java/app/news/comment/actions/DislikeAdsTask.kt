/*
 * Suspend task that tells the server one ad, by id and type, is disliked.
 */
package app.news.comment.actions

import app.network.ApiClient

class DislikeAdsTask(
    private val adId: Int,
    private val adType: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        ApiClient.apiService.dislikeAds(adId, adType).apiData()
    }
}
