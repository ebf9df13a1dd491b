/*
 * Holds the shown image set, its collect and like state and the last comment id. It starts
 * requests through asyncRequest, each wrapped in a small request class that writes results back
 * into this model. Collect and like share the loading flag: it is set here, and cleared by the
 * request on success or by its error handler on failure.
 */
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
        // This only applies when id matches the shown set; otherwise nothing changes.
        if (data != null && id == data.newsId.toInt()) {
            val newNum = data.pingNum + value
            // Clamps at zero: pingNum 0 with value -1 gives 0, not -1.
            data.pingNum = if (newNum >= 0) newNum else 0
            imageSet.value = data
        }
    }

    fun loadCollectZanStatus(newsId: String) {
        // A status fetch leaves the page state alone, so its failure does not cover the images.
        asyncRequest({
            collectZanStatus.value = ApiClient.apiService.getCollectZanStatus(1, newsId.toInt()).apiData()
        }, showLoading = false)
    }

    /**最后评论id */
    val lastCommentId = MutableLiveData<Int>()

    /**
     * 加载图集详情；页面状态随请求切换（加载中/成功/失败）
     */
    fun loadNewsDetail(newsId: String) {
        asyncRequest(NewsDetailLoader(this, newsId)::invoke)
    }

    /**
     * 发表评论，成功后回调 [onSuccess]；失败时 lastCommentId 置 0
     */
    fun submitComment(newsId: String, content: String, onSuccess: () -> Unit) {
        asyncRequest({
            CommentPublisher(this, newsId, content, 0)()
            onSuccess()
        }, ResetCommentIdHandler(this)::invoke, showLoading = false)
    }

    /**
     * 收藏或取消收藏当前图集；上一次请求未结束时忽略
     */
    fun collect(isCollect: Boolean) {
        val newsId = imageSet.value?.newsId ?: return
        // A second tap while either a collect or a like is pending is dropped.
        if (loading) return
        loading = true
        // Sends 1 to collect and 2 to uncollect.
        asyncRequest(CollectToggleRequest(this, newsId, if (isCollect) 1 else 2)::invoke, LogErrorHandler(this)::invoke, showLoading = false)
    }

    /**
     * 点赞或取消点赞当前图集；上一次请求未结束时忽略
     */
    fun zan(isZan: Boolean) {
        val newsId = imageSet.value?.newsId ?: return
        if (loading) return
        loading = true
        asyncRequest(ZanToggleRequest(this, newsId, isZan)::invoke, LogErrorHandlerAlt(this)::invoke, showLoading = false)
    }
}
