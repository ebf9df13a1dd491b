/*
 * Requests page + 1 and bumps page only after the fetch and cast succeed. It then posts the result
 * to pageVideos.
 */
package app.ui.play.loadnext

import app.network.ApiClient
import com.x1262880469.bpo.model.bean.PageVideos

suspend fun LoadVideosViewModel.loadNextPage() {
    val nextPage = page + 1
    val pageVideos =
        ApiClient.apiService.getVideoPage("2", nextPage).apiData() as PageVideos
    page = nextPage
    this.pageVideos.value = pageVideos
}
