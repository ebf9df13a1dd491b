package app.feedback

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel

/**
 * 意見反饋詳情介面 viewModel
 */
class FeedbackDetailViewModel : BaseViewModel() {

  var reply = MutableLiveData<String>()
  var content = MutableLiveData<String>()
  /**
   * Holds a mutable list so the detail screen can work on it directly.
   */
  var images = MutableLiveData<MutableList<String>>()

  /**
   * Loads one feedback with its reply; dataState drives the loading, error and content pages.
   */
  fun loadFeedbackDetail(id: Int) {
    asyncRequest({ LoadFeedbackDetailLambda(this, id)() })
  }
}
