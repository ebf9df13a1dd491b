/*
 * Sends a collect or uncollect request for the view model's current video, guarded by the view
 * model's requesting flag, which toggleZan also uses. On success it posts the result on the
 * user_collect_updated bus and flips the cached collect flag and count.
 */
package app.play.pager.action

import app.network.ApiClient
import app.ui.text.AppLogger
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.ui.play.pager.PlayVideoPagerFragment

class PagerLoadLambda(private val fragment: PlayVideoPagerFragment, private val autoPlay: Boolean) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val h1 = fragment.viewModel
        // Because the flag is shared, a pending like request also makes this call do nothing.
        if (!h1.requesting) {
            h1.requesting = true
            h1.asyncRequest({
                //视频信息
                val video = h1.videoDetail.value ?: run {
                    // The flag must be reset on this early return, otherwise every later collect
                    // or like call would be skipped.
                    h1.requesting = false
                    return@asyncRequest
                }

                val videoId = video.id

                val type = if (autoPlay) 1 else 2

                val ret = ApiClient.apiService.doCollect( 2, videoId, type).apiData().ret

                // Per the existing comments, ret 1 means added and ret 2 means cancelled; any
                // other value posts nothing, but the local state below still toggles.
                if (ret == 1) { //新增
                    LiveEventBus.get("user_collect_updated", Pair::class.java).post(Pair(videoId, true))
                }

                if (ret == 2) { //取消
                    LiveEventBus.get("user_collect_updated", Pair::class.java).post(Pair(videoId, false))
                }

                h1.requesting = false

                h1.videoDetail.value?.also { videoInfo ->
                    h1.collectZanStatus.value?.apply {
                        // The toggle follows the cached collect flag, not ret or autoPlay: with
                        // collect true and a count of 5, the count becomes 4 and the flag false.
                        if (collect) {
                            videoInfo.collect = videoInfo.collect - 1
                            collect = false
                        } else {
                            videoInfo.collect = videoInfo.collect + 1
                            collect = true
                        }
                        // Reassigning the same objects notifies LiveData observers of the in-place
                        // changes.
                        h1.collectZanStatus.value = this
                        h1.videoDetail.value = videoInfo
                    }
                }
            }, { e ->
                h1.requesting = false
                AppLogger.log(AppLogger.logType, "AppDebug", e.message.toString(), 2)
            })
        }
    }
}
