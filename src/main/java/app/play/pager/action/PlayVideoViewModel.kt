/*
 * Holds the playing video's detail and its like and collect status as LiveData, and sends play
 * history, like and status requests through asyncRequest. The public requesting flag is shared
 * with PagerLoadLambda, so like and collect requests never overlap. Each request reads the video
 * from videoDetail and does nothing when it is null, so videoDetail must be set before
 * loadCollectZanStatus or a toggle is called.
 */
package app.play.pager.action

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.network.ApiClient
import app.ui.text.AppLogger
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.model.bean.CollectZanStatus
import com.x1262880469.bpo.model.bean.Video

class PlayVideoViewModel : BaseViewModel() {

    /** 正在请求 */
    var requesting = false

    /**
     * Starts as not collected and not liked until loadCollectZanStatus replaces it; toggles mutate
     * this object in place.
     */
    val collectZanStatus = MutableLiveData(CollectZanStatus(false, false))

    /** 视频详情 */
    val videoDetail = MutableLiveData<Video>()

    val pageIndex2 = MutableLiveData<Int>()

    /**
     * 加入播放历史
     */
    fun addPlayHistory() {
        asyncRequest({
            //视频信息
            videoDetail.value?.also { video ->
                val videoId = video.id

                // The result of this call is not read.
                ApiClient.apiService.addVideoPlayHistory(videoId, 2)
            }
        })
    }

    /**
     * 修改评论数量
     */
    fun updatePingNum(id: Int, num: Int) {
        val videoItem = videoDetail.value ?: return

        // Updates for a different video id are ignored.
        if (videoItem.id != id) return

        // num may be negative, and the count is clamped at zero, so 1 plus -3 gives 0 rather than
        // -2.
        videoItem.pingNum = (videoItem.pingNum + num).coerceAtLeast(0)
        videoDetail.value = videoItem
    }

    /**
     * 切换赞
     * @param zan 是否赞
     */
    fun toggleZan(zan: Boolean) {
        // Returns without a request while a collect request from PagerLoadLambda is pending.
        if (requesting) return
        else requesting = true

        asyncRequest({
            //视频信息
            val videoItem = videoDetail.value ?: run {
                requesting = false
                return@asyncRequest
            }

            //赞
            val videoId = videoItem.id

            val type = if (zan) 1 else 2

            val ret = ApiClient.apiService.doZan(videoId, type).apiData().ret

            // Other ret values post no event, but the local toggle below still happens.
            if (ret == 1) { //新增
                LiveEventBus.get("video_zan_status_changed", Pair::class.java).post(Pair(videoId, true))
            } else if (ret == 2) { //取消
                LiveEventBus.get("video_zan_status_changed", Pair::class.java).post(Pair(videoId, false))
            }

            //赞

            videoDetail.value?.also {
                collectZanStatus.value?.apply {
                    // The count change follows the cached zan flag, not ret: a liked video with 10
                    // likes becomes 9 and unliked.
                    if (this.zan) {
                        it.zan = it.zan - 1
                        this.zan = false
                    } else {
                        it.zan = it.zan + 1
                        this.zan = true
                    }
                    collectZanStatus.value = this
                    videoDetail.value = it
                    // After a completed request it is cleared only here, so a missing
                    // collectZanStatus also leaves requesting set.
                    requesting = false
                }
            }
        }, { e ->
            requesting = false
            AppLogger.log(AppLogger.logType, "AppDebug", e.message.toString(), 2)
        })
    }

    /**
     * 加载点赞和订阅状态
     */
    fun loadCollectZanStatus() {
        // Replaces the whole status object with the server's, so later toggles start from the
        // server values.
        asyncRequest({
            //视频信息
            val videoId = videoDetail.value?.id ?: return@asyncRequest

            ApiClient.apiService.getCollectZanStatus( 2, videoId).apiData().also {
                collectZanStatus.value = it
            }
        })
    }
}
