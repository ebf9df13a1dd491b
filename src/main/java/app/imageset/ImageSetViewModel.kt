package app.imageset

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.network.ApiClient
import com.x1262880469.bpo.model.bean.CollectZanStatus
import com.x1262880469.bpo.model.bean.News

class ImageSetViewModel: BaseViewModel() {

    var loading = false
    val imageSet = MutableLiveData<News>()

    val collectZanStatus = MutableLiveData(CollectZanStatus(collect = false, zan = false))

    fun updatePingNum(id: Int, value: Int) {
        val data = imageSet.value
        // Changes apply only to the currently shown set; a non-numeric newsId throws.
        if (data != null && id == data.newsId.toInt()) {
            // The delta may be negative; the count is clamped at zero, so 1 plus -3 becomes 0.
            val newNum = data.pingNum + value
            data.pingNum = if (newNum >= 0) newNum else 0
            // Setting the value again notifies observers of the in-place change.
            imageSet.value = data
        }
    }

    fun loadCollectZanStatus(newsId: String) {
        asyncRequest({
            collectZanStatus.value = ApiClient.apiService.getCollectZanStatus(1, newsId.toInt()).apiData()
        })
    }

    /**最后评论id */
    val lastCommentId = MutableLiveData<Int>()
}
