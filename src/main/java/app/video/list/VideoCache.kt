package app.video.list

import app.ad.MoshiHolder
import com.x1262880469.bpo.model.bean.Video

// 视屏页面
object VideoCache {
    var videos: MutableList<Video>? = null
    var currentVideo: Video? = null

    // 视频列表下一次加载的页码
    var nextPage = 1

    // 缓存视频
    fun cacheVideo(video: Video?) {
        val json = MoshiHolder.toJSONString(video)
        this.currentVideo = MoshiHolder.parseJSON(json)
    }

    // 缓存视频列表
    fun cacheVideoList(videos: MutableList<Video>?) {
        val json = MoshiHolder.toJSONString(videos)
        this.videos = MoshiHolder.parseJSONList<Video>(json)?.toMutableList() ?: ArrayList()
    }
}
