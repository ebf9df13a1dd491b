/*
 * Pages like loadNextPage. When GilosAdsCache.getAd(4) returns an ad, it is appended as one extra
 * Video with isAd true, and a missing title, image or video becomes an empty string.
 */
package app.ui.play.loadnextad

import app.ads.GilosAdsCache
import app.network.ApiClient
import com.x1262880469.bpo.model.bean.PageVideos
import com.x1262880469.bpo.model.bean.Video

suspend fun LoadVideosWithAdViewModel.loadNextPageWithAd() {
    val nextPage = page + 1
    var pageVideos =
        ApiClient.apiService.getVideoPage("2", nextPage).apiData() as PageVideos
    page = nextPage
    // 广告
    GilosAdsCache.instance.getAd(
        4
    )?.also { ad ->
        pageVideos = pageVideos.copy(list = pageVideos.list +
            Video(ad.id, ad.title ?: "", ad.image ?: "", video = ad.video ?: "", adUrl = ad.url, type = ad.type,
                isAd = true
            )
        )
    }
    this.pageVideos.value = pageVideos
}
