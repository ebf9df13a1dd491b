/*
 * Pages through a list of small videos in a ViewPager2, starting at the "video_index" argument,
 * and keeps appending further pages as they load. The list comes from
 * PlaySmallVideoActivity.videoList. Each page selection cancels any running load in
 * LoadVideosViewModel, starts loading the next page, and posts the position on the
 * "video_recommend_scroll_to_position" event bus channel. Loaded pages arrive through the
 * pageVideos observer, which drops videos already in the list, appends the rest, and notifies the
 * adapter of the inserted range. Read-completion reports are sent once on open and again whenever
 * the adapter's readFinishedCallback fires, and run as page cache tasks on a worker thread.
 */
package com.x1262880469.bpo.ui.play.serial.homerecommend

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.ui.play.adapter.PlayVideoPageAdapter
import app.ui.play.loadnext.loadNextPage
import app.ui.play.loadnext.LoadVideosViewModel
import app.ui.text.AppLogger
import app.report.init.PageCacheTask
import app.report.init.SafeRunner
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmFragment
import com.x1262880469.bpo.model.bean.PageVideos
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.play.PlaySmallVideoActivity
import l0.w.r

class PlaySmallVideoRecommendFragment : BaseVmFragment<LoadVideosViewModel>() {
    private lateinit var mVideoList : ArrayList<Video>
    private lateinit var mAdapter: PlayVideoPageAdapter
    private var fromPageId : String = ""
    private var pushTime : String = ""
    private var pushType : String = ""
    private var fromCategoryId : String = ""
    private var loadedPages :Int = -1

    /**
     * desc : viewPager监听回调.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // With an empty list lastIndex is -1, so the range 0..-1 is empty and every position
            // is ignored.
            if (position !in 0..mVideoList.lastIndex){
                return
            }

            viewModel.apply {
                // Cancelling first keeps a single load in flight, so fast swipes restart the load
                // rather than stacking requests.
                loadJob.cancelJob()
                loadJob = asyncRequest({ loadNextPage() })
            }
            LiveEventBus.get("video_recommend_scroll_to_position", Int::class.javaObjectType)
                .post(position)
        }
    }

    override fun initView() {
        fromPageId = arguments?.getString("fromPageId")?: ""
        pushTime = arguments?.getString("pushTime")?:""
        pushType = arguments?.getString("pushType")?:""
        fromCategoryId = arguments?.getString("fromCategoryId")?:""
        // Returning here leaves the pager without an adapter.
        mVideoList = PlaySmallVideoActivity.videoList ?: return
        // getInt yields 0 when the key is missing, so this return happens only when there are no
        // arguments at all.
        val curIndex = arguments?.getInt("video_index") ?: return
        mAdapter = PlayVideoPageAdapter(this,mVideoList, fromPageId)
        mAdapter.readFinishedCallback = {finished ->  reportReadState(finished)}
        requireView().findViewById<ViewPager2>(R.id.viewPager2).let {
            it.adapter = mAdapter
            // Keeps one neighbouring page built on each side of the visible one.
            it.offscreenPageLimit = 1
            it.registerOnPageChangeCallback(pageChangeListener)
            it.setCurrentItem(curIndex, false)
        }
        // The first read-state report follows setCurrentItem, so it names the video that was opened.
        reportReadState(false)
    }

    override fun initData() {

    }
    override fun getLayoutResId(): Int = R.layout.fragment_play_small_video_recommend

    override fun viewModelClass(): Class<LoadVideosViewModel> {
        return LoadVideosViewModel::class.java
    }

    override fun observeLoginState() {
        super.observeLoginState()
        // The observer is bound to this fragment's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.pageVideos.observe(this, Observer {
            val videos = (it as PageVideos).list
            if (videos.isNotEmpty()){
                // Example: the list holds A,B and the page brings B,C, so newVideos is [C],
                // positionStart is 2 and insertedCount is 1. An empty page changes nothing.
                val newVideos = filterNewVideos(videos)
                val positionStart = mVideoList.size
                val insertedCount = newVideos.size
                loadedPages++
                mVideoList.addAll(newVideos)
                mAdapter.notifyItemRangeInserted(positionStart, insertedCount)
            }
        })
    }

    /**
     * 埋点:小视频的完读率.
     */
    private fun reportReadState(finished: Boolean) {
        AppLogger.Logger.e("RobinT","完读率:读完${finished}")
        // The index is read from the pager at call time, so the report names whichever video is
        // currently shown.
        val video = mVideoList[requireView().findViewById<ViewPager2>(R.id.viewPager2).currentItem]
        val extDataMap = mutableMapOf(
            "newsId" to video.id.toString(),
            "fromPageId" to fromPageId,
            "fromCategoryId" to fromCategoryId,
            "fRead" to if (finished) "1" else "0"
        )
        // Push fields are added only when pushType is non-empty; it is never null here, so the
        // check amounts to isEmpty.
        if (!pushType.isNullOrEmpty()){
            extDataMap["newsPushType"] = pushType
            extDataMap["newsPushTime"] = pushTime
        }
        val data = r.v(this, extDataMap)
        // Runs on a worker thread so reporting does not block the UI thread.
        SafeRunner.runOnWorkThread(PageCacheTask(
            data.pageInfo.pageId,
            data.pageInfo.pageName,
            data.pageInfo.pageType,
            data.extDataMap
        ))
    }
    private fun filterNewVideos(videos: List<Video>): ArrayList<Video> {
        val newVideos = arrayListOf<Video>()
        for (video in videos){
            // Duplicates are detected through Video equality, and each incoming video is checked
            // against the whole current list.
            if (!mVideoList.contains(video)){
                newVideos.add(video)
            }
        }
        return newVideos
    }

    override fun releaseViews() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }


}
