/*
 * Fetches the detail for newsId and stores it in the view model's imageSet.
 */
package app.imageset

import app.network.ApiClient

class NewsDetailLoader(
    private val viewModel: ImageSetViewModel,
    private val newsId: String,
) {
    suspend operator fun invoke() {
        viewModel.imageSet.value = ApiClient.apiService.getNewsDetail(newsId.toInt()).apiData()
    }
}
