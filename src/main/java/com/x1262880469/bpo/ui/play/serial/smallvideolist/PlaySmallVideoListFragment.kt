/*
 * Plays the videos cached in VideoCache in a ViewPager2 that opens at the cached current video,
 * and fetches the next page when the last item is selected. initView must run first: it copies the
 * arguments and the cached list into fields, and only then is the lazy adapter built around that
 * list. The new page arrives through the pageVideos observer, which appends unseen videos to the
 * same list and posts them, with a page number, on LiveEventBus. Page changes are also posted on
 * the bus. Read-rate reports are built from the arguments and the current pager item and run on a
 * worker thread.
 */
package com.x1262880469.bpo.ui.play.serial.smallvideolist

import androidx.viewpager2.widget.ViewPager2
import app.ad.MoshiHolder
import app.video.list.VideoCache
import app.ui.play.adapter.PlayVideoPageAdapter
import app.ui.play.loadnextad.LoadVideosWithAdViewModel
import app.ui.play.loadnextad.loadNextPageWithAd
import app.ui.text.AppLogger
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmFragment
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.model.bean.VideoTypePage
import kotlinx.android.synthetic.main.fragment_play_video.*
import l0.w.r
import app.report.init.PageCacheTask
import app.report.init.SafeRunner

class PlaySmallVideoListFragment : BaseVmFragment<LoadVideosWithAdViewModel>() {

    companion object

    /**
     * Holds the list that VideoCache.videos returned; the adapter is built on this list, so
     * appending to it in the observer is what adds pages to the pager.
     */
    private lateinit var mVideoList : MutableList<Video>
    private lateinit var currentVideo : Video
    private var fromPageId = ""
    private var pushTime = ""
    private var pushType = ""
    private var fromCategoryId = ""

    override fun viewModelClass(): Class<LoadVideosWithAdViewModel> {
        return LoadVideosWithAdViewModel::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_play_video
    }

    override fun initView() {
        // Missing arguments become empty strings; an empty pushType later leaves the push fields
        // out of every report.
        fromPageId = this.arguments?.getString("fromPageId") ?: ""
        pushTime = this.arguments?.getString("pushTime") ?: ""
        pushType = this.arguments?.getString("pushType") ?: ""
        fromCategoryId = this.arguments?.getString("fromCategoryId") ?: ""
        val videos = VideoCache.videos
        // If the list or the current video is not cached, initView returns before the pager gets
        // an adapter and before anything is reported.
        if (videos != null) {
            mVideoList = videos
        }else{
            return
        }
        val video = VideoCache.currentVideo
        if (video != null) {
            currentVideo = video
        }else{
            return
        }
        // The player goes on from the page after the last one the list loaded.
        viewModel.page = VideoCache.nextPage - 1
        // This first access creates the lazy adapter, now that mVideoList is set.
        adapter.readFinishedCallback = { reportReadRate(it) }

        viewPager2.adapter = adapter
        viewPager2.offscreenPageLimit = 1
        viewPager2.registerOnPageChangeCallback(pageChangeListener)
        // The start index comes from Video equality via indexOf; passing false jumps to the page
        // without a smooth scroll.
        viewPager2.setCurrentItem(mVideoList.indexOf(currentVideo),false)
        // Reported after setCurrentItem, so it names the video that was opened.
        reportReadRate(false)

    }

    /**
     * Lazy so the adapter is created only after initView has assigned the lateinit list it wraps.
     */
    private val adapter : PlayVideoPageAdapter by lazy {
        PlayVideoPageAdapter(this,mVideoList,fromPageId)
    }

    override fun observeLoginState() {
        super.observeLoginState()
        viewModel.pageVideos.observe(this){
            if (it.list.isNotEmpty()){
                // Videos already in the list are dropped, so a page that overlaps is not shown
                // twice; with 10 items and a page of 5 holding 2 repeats, 3 are added at positions
                // 10 to 12 and notifyItemRangeInserted(10, 3) is called.
                val newList = it.list.filterNot {itv->
                    mVideoList.contains(itv)
                }
                val addStart = mVideoList.size
                mVideoList.addAll(newList)
                adapter.notifyItemRangeInserted(addStart,newList.size)
                // Listeners receive the page number one past viewModel.page together with only the
                // newly added videos.
                LiveEventBus.get("video_list_load_next_page", Pair::class.java).post(Pair(viewModel.page + 1,newList))
            }
        }
    }

    private val pageChangeListener = object :ViewPager2.OnPageChangeCallback(){
        override fun onPageSelected(position: Int) {
            // Positions outside the list are ignored.
            if (position in 0..mVideoList.lastIndex){
                currentVideo = mVideoList[position]
                // Selecting the last item starts loading the next page; its videos come back
                // through the pageVideos observer.
                if (position == mVideoList.lastIndex) {
                    viewModel.asyncRequest({ viewModel.loadNextPageWithAd() })
                }
                LiveEventBus.get("video_list_scroll_to_position", Int::class.javaObjectType).post(position)
            }
        }
    }

    private fun reportReadRate(isReadFinished: Boolean) {
        AppLogger.d("RobinT", "完读率:读完"+isReadFinished)

        // newsId is read from the pager's current item, so the report names whatever page is shown
        // when it runs.
        val paramMap = mutableMapOf(
            "newsId" to mVideoList[viewPager2.currentItem].id.toString(),
            "fromPageId" to fromPageId,
            "fromCategoryId" to fromCategoryId,
            "fRead" to if(isReadFinished)"1" else "0"
        )
        if (pushType.isNotEmpty()) {
            paramMap["newsPushType"] = pushType
            paramMap["newsPushTime"] = pushTime
        }
        // Only the pageInfo and extDataMap of the result go into the task.
        val reportData = r.v(this, paramMap)
        val task = PageCacheTask(reportData.pageInfo.pageId,reportData.pageInfo.pageName,reportData.pageInfo.pageType,
            reportData.extDataMap)

        // the shared reporting thread is started on first use
        SafeRunner.runOnWorkThread(task)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cached list and current video are cleared when the fragment is destroyed.
        VideoCache.cacheVideoList(null)
        VideoCache.cacheVideo(null)
        val listJson = MoshiHolder.moshi.adapter(List::class.java).toJson(null)
        var newList: List<VideoTypePage>? = null
        try {
            val videoType = r.u1(List::class.java, VideoTypePage::class.java)
            newList = MoshiHolder.moshi.adapter<List<VideoTypePage>>(videoType).fromJson(listJson)
        } catch (e: Exception) {
            // parse failures fall back to an empty list
        }
        val targetList = newList?.toMutableList()?: mutableListOf()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
