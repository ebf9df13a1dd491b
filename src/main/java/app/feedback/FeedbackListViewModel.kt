package app.feedback

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.network.ApiClient
import com.x1262880469.bpo.model.bean.Feedback

/**
 * 意見反饋歷史列表 viewModel
 */
class FeedbackListViewModel : BaseViewModel() {

  /**
   * One loaded page; more is true when the page is appended to the rows already shown.
   */
  class FeedbackPage(val more: Boolean, val list: List<Feedback>)

  val feedbackResult = MutableLiveData<FeedbackPage>()

  /**
   * Loads the first page (or the next one when isLoadMore); isRefresh marks a pull-to-refresh.
   */
  fun loadFeedbacks(isLoadMore: Boolean, isRefresh: Boolean) {
    asyncRequest({
      val list = ApiClient.apiService.getFeedbackList(pageIndex).apiData()
      // An empty page leaves the rows as they are and only updates the page or footer state.
      if (list.isEmpty()) {
        updateLoadState(isLoadMore, isRefresh)
      } else {
        feedbackResult.value = FeedbackPage(isLoadMore, list)
      }
    }, isRefresh = isRefresh, isLoadMore = isLoadMore)
  }
}
