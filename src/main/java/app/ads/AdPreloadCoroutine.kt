/*
 * Fetches ads for key 5_100000, then fetches again passing that cached entry's id, or -1 when
 * nothing is cached.
 */
package app.ads

suspend fun preloadAdCoroutine() {
    GilosAdsCache.fetchAds(5,100000)
    val adId = GilosAdsCache.adCache["5_100000"]
    GilosAdsCache.fetchAds(5,100000, adId?.id?: -1)
}
