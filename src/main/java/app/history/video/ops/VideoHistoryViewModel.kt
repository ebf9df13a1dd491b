/*
 * Holds the video history list and the loading and empty flags that the ops classes update. Videos
 * load through the inherited asyncRequest using the inherited pageIndex. Each page either replaces
 * the list or is appended to it, depending on the load-more flag.
 */
package app.history.video.ops

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.network.ApiClient
import com.x1262880469.bpo.model.bean.PageData
import com.x1262880469.bpo.model.bean.Video

class VideoHistoryViewModel : BaseViewModel() {
    val isLoading = MutableLiveData<Boolean>()
    val emptyState = MutableLiveData<Boolean>()

    val videoList = MutableLiveData<List<Video>>()

    fun loadVideos(refresh: Boolean, isLoadMore: Boolean) {
        asyncRequest(
            block = {
                val videoResult = ApiClient.apiService.getCollectOrHistoryVideos(2, 1, pageIndex)
                val pageData = videoResult.apiData() as PageData<Video>
                if (pageData.data.isEmpty()) {
                    // An empty page leaves the list untouched and only updates the load state with
                    // both flags.
                    updateLoadState(isLoadMore, refresh)
                    return@asyncRequest
                }

                if (isLoadMore) {
                    // If the current value is null or not mutable, the page is appended to a new
                    // empty list, so only the new page is shown.
                    val currentList = (this.videoList.value as? MutableList<Video>) ?: mutableListOf()
                    currentList.addAll(pageData.data)
                    this.videoList.value = currentList
                } else {
                    // A refresh or first load replaces the list with this page.
                    this.videoList.value = pageData.data
                }
            },
            isRefresh = refresh,
            isLoadMore = isLoadMore
        )
    }
}
