/*
 * Fetches the recommendations for one image set and publishes the result to the view model's
 * recommendList for observers.
 */
package app.detail.imageset

import app.network.ApiClient

/**
 * 查询图集推荐列表信息
 */
class LoadImageSetRecommendAction(
    private val viewModel: ImageSetRecommendViewModel,
    private val imageSetId: String
) {
    suspend operator fun invoke() {
        viewModel.recommendList.value = ApiClient.apiService.getImageSetRecommend(
            imageSetId
        ).apiData()
    }
}
