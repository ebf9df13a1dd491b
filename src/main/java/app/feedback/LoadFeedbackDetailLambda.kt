package app.feedback

import app.network.ApiClient

/**
 * 請求意見反饋詳情
 */
private class LoadFeedbackDetailLambda(
  private val viewModel: FeedbackDetailViewModel,
  private val feedbackId: Int
) {

  suspend operator fun invoke() {

    val feedbackDetailAsync = viewModel.requestAsync { ApiClient.apiService.getFeedbackDetail(feedbackId).apiData() }
    val feedbackDetail = feedbackDetailAsync.await()
    viewModel.reply.value = feedbackDetail.reply.reply
    viewModel.content.value = feedbackDetail.freeback.content
    // A picture string with no comma becomes a one-item list, so an empty string still yields one
    // empty entry.
    if (feedbackDetail.freeback.pic.contains(",")) { // 图片
      viewModel.images.value = feedbackDetail.freeback.pic.split(",").toMutableList()
    } else {
      viewModel.images.value = mutableListOf(feedbackDetail.freeback.pic)
    }
  }
}
