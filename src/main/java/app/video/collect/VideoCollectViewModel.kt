/*
 * Fetches a page of collected videos at pageIndex and publishes it in videos. loading and done are
 * never set here; ClearAllCallback and DeleteConfirmCallback set them, and they also replace or
 * shrink videos directly.
 */
package app.video.collect

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.network.ApiClient
import com.x1262880469.bpo.model.bean.PageData
import com.x1262880469.bpo.model.bean.Video

class VideoCollectViewModel : BaseViewModel() {
    val loading = MutableLiveData<Boolean>()
    val done = MutableLiveData<Boolean>()
    val videos = MutableLiveData<List<Video>>()

    fun loadVideos(refresh: Boolean, loadMore: Boolean){
        asyncRequest({
            val pd : PageData<Video> = ApiClient.apiService.getCollectOrHistoryVideos(2, 0, pageIndex).apiData()
            if(pd.data.isEmpty()){
                // An empty page only updates the load state, so the list already shown stays as it
                // was.
                updateLoadState(loadMore, refresh)
            }else{
                if(loadMore){
                    val value = videos.value ?: arrayListOf()
                    // This standalone cast smart-casts value to a mutable list for the rest of the
                    // block, so the addAll call compiles.
                    value as MutableList
                    value.addAll(pd.data)
                    videos.value = value
                }else{
                    videos.value = pd.data
                }
            }

        }, isRefresh = refresh, isLoadMore = loadMore)
    }
}
