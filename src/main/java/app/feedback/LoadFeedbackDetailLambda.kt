package app.feedback

import app.network.ApiClient

/**
 * 請求意見反饋詳情
 */
internal class LoadFeedbackDetailLambda(
  private val viewModel: FeedbackDetailViewModel,
  private val feedbackId: Int
) {

  suspend operator fun invoke() {

    val feedbackDetailAsync = viewModel.requestAsync { ApiClient.apiService.getFeedbackDetail(feedbackId).apiData() }
    val feedbackDetail = feedbackDetailAsync.await()
    viewModel.reply.value = feedbackDetail.reply?.reply
    viewModel.content.value = feedbackDetail.freeback?.content
    val pic = feedbackDetail.freeback?.pic.orEmpty()
    // A picture string with no comma becomes a one-item list; an empty one gives no pictures.
    if (pic.contains(",")) { // 图片
      viewModel.images.value = pic.split(",").toMutableList()
    } else {
      viewModel.images.value = if (pic.isEmpty()) mutableListOf() else mutableListOf(pic)
    }
  }
}
