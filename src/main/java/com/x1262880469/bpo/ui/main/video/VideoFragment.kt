/*
 * Shows a pull-to-refresh, paged list of videos from VideoListViewModel and reports page exposure,
 * item exposure and clicks to analytics tasks. initView builds the adapter and its callbacks,
 * initData starts the first load, and observeLoginState connects the view model's LiveData and
 * several LiveEventBus channels to the adapter, the refresh spinner and the load service.
 * onResume, onPause and onHiddenChanged all go through reportExposure. Becoming visible caches the
 * page and the items on screen; becoming hidden closes those items and posts uploads. While the
 * user scrolls, item attach and detach callbacks and a scroll listener keep the per-item exposure
 * records current.
 */
package com.x1262880469.bpo.ui.main.video

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kingja.loadsir.core.LoadService
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmFragment
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.play.PlaySmallVideoActivity
import app.ads.GilosAdsCache
import app.language.LanguageHelper
import app.track.AnalyticsReporter
import app.track.PageRegistry
import app.report.data.ClickReportData
import app.report.data.ExposureReportData
import app.video.list.VideoCache
import app.video.list.VideoDiffCallback
import app.video.list.VideoListViewModel
import app.ad.ActivityNavigator
import app.dialog.ToastDialog
import app.report.init.ExposureUploadTask
import app.report.init.PageCacheMerger
import app.report.init.PageCacheTask
import app.report.init.PageCacheUpdater
import app.report.init.PageTimeUpdater
import app.report.init.PageUploadTask
import app.report.init.postTask
import l0.w.r
import kotlinx.android.synthetic.main.fragment_video.*

/**
 * 视频TAB
 */
class VideoFragment: BaseVmFragment<VideoListViewModel>() {

    // Created lazily on first access, so flContent must already be inflated by then; the
    // registered callback reloads with both flags false, the same call initData makes.
    private val loadService: LoadService<*> by lazy {
        r.V().register(flContent) {
            mViewModel.loadVideos(false, false)
        }
    }

    // Observers are bound to viewLifecycleOwner, so they are dropped with the view and added again
    // when the view is recreated.
    override fun observeLoginState() {
        super.observeLoginState()
        mViewModel.videoList.observe(viewLifecycleOwner) { newList ->
            if (mAdapter.data.isEmpty()){
                PageTimeUpdater(r.v0(this), System.currentTimeMillis()).postTask()
            }
            mAdapter.setList(newList)
        }
        mViewModel.refreshingState.observe(viewLifecycleOwner) { refreshing ->
            swipeRefreshLayout.isRefreshing = refreshing
        }
        mViewModel.loadState.observe(viewLifecycleOwner) { state ->
            r.N1(mAdapter, state)
        }
        mViewModel.dataState.observe(viewLifecycleOwner) { state ->
            r.K1(loadService, state)
        }
        mViewModel.emptyState.observe(viewLifecycleOwner) { state ->
            showToast(state)
        }
        // The event carries a page index in first and videos in second; the index is stored so
        // later loads continue from it, and the current list is extended in place and reassigned
        // so the videoList observer runs again and the adapter gets the longer list.
        LiveEventBus.get("video_list_load_next_page", Pair::class.java).observe(viewLifecycleOwner) { page ->
            mViewModel.pageIndex = (page.first as Number).toInt()
            val list: MutableList<Video> = mViewModel.videoList.value ?: mutableListOf()
            list.addAll(page.second as List<Video>)
            mViewModel.videoList.value = list
        }
        // Scrolls only when the target position lies outside the visible range. The offset is the
        // list height minus the first child's height, which puts the target row against the bottom
        // edge; with no child, getChildAt gives null and the catch leaves offset at 0. Example: a
        // 1920 px list with 600 px rows gives offset 1320.
        LiveEventBus.get("video_list_scroll_to_position", Int::class.javaObjectType).observe(viewLifecycleOwner) {
            var offset = 0
            try {
                offset = recyclerView.height - recyclerView.getChildAt(0).height
            } catch (e: Exception) {
            }
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
            if (it < firstVisibleItemPosition || it > lastVisibleItemPosition)
                linearLayoutManager.scrollToPositionWithOffset(it, offset)
        }
        // first is a video id and second is whether it is now liked; the matching item's zan
        // changes by one and only that row is redrawn. Example: zan 10 with true becomes 11. A
        // missing list or unknown id is ignored.
        LiveEventBus.get("video_zan_status_changed", Pair::class.java).observe(viewLifecycleOwner){
            val videoList = mViewModel.videoList.value
            videoList?:return@observe
            val item = videoList.find { video -> video.id == (it.first as Number).toInt() }
            item?:return@observe
            val index = videoList.indexOf(item)
            val zan = item.zan
            item.zan = if(it.second as Boolean) zan + 1 else zan - 1
            mAdapter.notifyItemChanged(index)
        }
        // Every row depends on textScale, so the whole list is rebound.
        LiveEventBus.get("text_size_change", Float::class.javaObjectType).observe(viewLifecycleOwner){
            mAdapter.textScale = it
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun viewModelClass(): Class<VideoListViewModel> {
        return VideoListViewModel::class.java
    }

    /**
     * 上报曝光数据（页面级别+动态item级别）
     * @param isVisible 是否可见
     */
    private fun reportExposure(isVisible: Boolean) {
        // Hidden path: visible items are closed and uploaded first, then PageUploadTask is posted
        // for the registry entry with the matching pageId; if no entry matches, nothing more is
        // posted.
        if (!isVisible) {
            reportVisibleItems()
            // =======页面级别==========
            PageRegistry.pages.firstOrNull { it.pageId == r.v0(this) }?.apply {
                PageUploadTask(pageId, pageName, pageType, null).postTask()
            }
        }else{
            // launchLoad(4) runs when any check holds: type 4 is supported, the cache has no
            // "4_-1000" entry, or that entry is not ended and holds fewer than one ad.
            if (GilosAdsCache.instance.isSupportedType(4) ||
                !GilosAdsCache.adCache.containsKey("4_-1000") ||
                (GilosAdsCache.adCache["4_-1000"]?.end != true &&
                        GilosAdsCache.adCache["4_-1000"]?.gilosAds?.size!! < 1)) {
                GilosAdsCache.launchLoad(4)
            }
            // =======页面级别==========
            r.x(this).apply {
                PageCacheTask(
                    pageInfo.pageId,
                    pageInfo.pageName,
                    pageInfo.pageType,
                    extDataMap).postTask()
            }
            // =======当前可见的item==========
            val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
            // A missing RecyclerView or layout manager returns above, after the page cache is
            // already posted, so only item records are skipped.
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            // NO_POSITION is returned when no row is laid out, such as for an empty list, and then
            // no item records are made.
            if (firstVisiblePosition == RecyclerView.NO_POSITION || lastVisiblePosition == RecyclerView.NO_POSITION || firstVisiblePosition > lastVisiblePosition) {
                return
            }
            for (position in firstVisiblePosition..lastVisiblePosition) {
                // Visible positions can run past data.lastIndex, such as the load-more row, and
                // those positions have no video to report.
                if (position < 0 || position > mAdapter.data.lastIndex) {
                    continue
                }
                val item = mAdapter.data[position]
                // ======行为上报========
                val reportData = ExposureReportData(
                    r.v0(this),
                    position.toString(),
                    item.id.toString(),
                    item.title.toString(),
                    "video"
                )
                // Item exposure starts with PageCacheUpdater and ends with PageCacheMerger; on
                // becoming visible every row on screen is started at once.
                PageCacheUpdater(
                    reportData.pageId,
                    reportData.eventId,
                    reportData.targetId,
                    reportData.targetName,
                    reportData.targetType,
                    reportData.expDataMap
                ).postTask()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The flag is inverted because reportExposure takes visibility, not hiddenness.
        reportExposure(!hidden)
    }

    override fun onPause() {
        super.onPause()
        // The isVisible check keeps a hidden tab fragment from reporting on pause and resume; its
        // show and hide changes come through onHiddenChanged.
        if (isVisible) {
            reportExposure(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isVisible) {
            reportExposure(true)
        }
    }

    /** 上报当前可见的item */
    private fun reportVisibleItems() {
        // Closes exposure for each video on screen with PageCacheMerger; the ExposureUploadTask at
        // the end is posted even when there is no layout manager or no visible row.
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION && firstVisible <= lastVisible) {
                for (position in firstVisible..lastVisible) {
                    if (position < 0 || position > mAdapter.data.lastIndex) {
                        continue
                    }
                    val item = mAdapter.data[position]
                    // ======行为上报========
                    val reportData = ExposureReportData(
                        r.v0(this),
                        position.toString(),
                        item.id.toString(),
                        item.title.toString(),
                        "video"
                    )
                    PageCacheMerger(
                        reportData.pageId,
                        reportData.eventId,
                        reportData.targetId,
                        reportData.targetName,
                        reportData.targetType,
                        null,
                        null
                    ).postTask()
                }
            }
        }
        ExposureUploadTask(pageId = r.v0(this)).postTask()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_video
    }

    // Assigned in initView; it must be set before any observer or lifecycle callback reads it.
    private lateinit var mAdapter: VideoAdapter
    
    override fun initView() {
        swipeRefreshLayout.apply {
            setColorSchemeColors(r.U(R.color.purple_200))
            setOnRefreshListener {
                // Rows on screen are closed before reloading, because the reloaded list may put
                // other items at these positions.
                reportVisibleItems() // 上报变化前可见的item
                mViewModel.loadVideos(true, false)
            }
        }
        mAdapter = VideoAdapter(R.layout.item_video).apply {
            setDiffCallback(VideoDiffCallback())
            //没满一页时 不加载下一页
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule.setOnLoadMoreListener {
                mViewModel.loadVideos(false, true)
                // An exposure upload is posted each time another page is requested.
                ExposureUploadTask(pageId = r.v0(this@VideoFragment)).postTask()
            }
            setOnItemClickListener { _, _, position ->
                if (position in 0 until data.size) {
                    val video = data[position]
                    val reportData: ClickReportData = ClickReportData(
                        pageId = r.v0(this@VideoFragment),
                        eventId = "videoBtn",
                        eventType = "eventClickVideo",
                        targetId = "${video.id}",
                        targetName = video.title,
                        targetType = "video"
                    )
                    // The same click is logged three times: as ClickReportData, then as Firebase
                    // and Facebook "video_clicked" events whose bundles hold the same id, title
                    // and language; a null title becomes an empty string.
                    AnalyticsReporter.logEvent(reportData)
                    val firebaseBundle = Bundle().apply {
                        putString("id", "${video.id}")
                        putString("title", video.title ?: "")
                        putString("language", "${LanguageHelper.getLanguageType()}")
                    }
                    AnalyticsReporter.firebaseAnalytics.logEvent("video_clicked", firebaseBundle)
                    val loggerBundle = Bundle().apply {
                        putString("id", "${video.id}")
                        putString("title", video.title ?: "")
                        putString("language", "${LanguageHelper.getLanguageType()}")
                    }
                    AnalyticsReporter.facebookLogger.logEvent("video_clicked", loggerBundle)
                    // 数据缓存
                    VideoCache.cacheVideoList(mViewModel.videoList.value)
                    VideoCache.cacheVideo(video)
                    // The list, the clicked video and the page index are cached before the player
                    // activity starts, and the intent carries the list mode and the id of this
                    // page.
                    VideoCache.nextPage = mViewModel.pageIndex
                    ActivityNavigator.instance.startTopActivity(
                        Intent(
                            activity,
                            PlaySmallVideoActivity::class.java
                        ).apply {
                            putExtra(
                                "param_target",
                                "play_serial_small_video_list"
                            )
                            putExtra(
                                "param_video_form_page_id",
                                PageRegistry.findFragmentPage(this@VideoFragment).pageId
                            )
                        })
                }
            }
            // Runs when a row starts showing; negative positions and positions past data.lastIndex
            // make no record.
            onAttachCallback = { position -> // recyclerview的item开始显示
                if(position>=0){
                    Log.d("视频曝光", "${position}-开始")
                    if (position in 0..data.lastIndex) {
                        val item = data[position]
                        // ======行为上报========
                        val reportData = ExposureReportData(
                            r.v0(this@VideoFragment),
                            position.toString(),
                            item.id.toString(),
                            item.title.toString(),
                            "video"
                        )
                        PageCacheUpdater(
                            reportData.pageId,
                            reportData.eventId,
                            reportData.targetId,
                            reportData.targetName,
                            reportData.targetType,
                            reportData.expDataMap
                        ).postTask()
                    }
                }
            }
            // Runs when a row stops showing: it is the closing half of onAttachCallback, merging
            // the item's record with null for the last two arguments.
            onDetachCallback = onDetach@{ position -> // recyclerview的item离开当前显示
                Log.d("视频曝光", "${position}-结束")
                if (position < 0 || position >= data.size) return@onDetach
                if (position in 0..data.lastIndex) {
                    val item = data[position]
                    // ======行为上报========
                    val reportData = ExposureReportData(
                        r.v0(this@VideoFragment),
                        position.toString(),
                        item.id.toString(),
                        item.title.toString(),
                        "video"
                    )
                    PageCacheMerger(
                        reportData.pageId,
                        reportData.eventId,
                        reportData.targetId,
                        reportData.targetName,
                        reportData.targetType,
                        null,
                        null
                    ).postTask()
                }
            }
        }
        recyclerView.adapter = mAdapter
        // Adds up vertical scroll in both directions and posts an upload each time the total
        // reaches one screen height, then restarts from zero. Example: on a 2000 px screen,
        // scrolls of 1200 and 900 reach 2100, post one upload and reset the total, so the extra
        // 100 px is not carried over.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scrolled: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrolled += dy
                if (Math.abs(scrolled) >= resources.displayMetrics.heightPixels) {
                    scrolled = 0
                    ExposureUploadTask(pageId = r.v0(this@VideoFragment)).postTask()
                }
            }
        })
    }

    override fun initData() {
        mViewModel.loadVideos(false, false)
    }

    // Does nothing for false; for true it shows the no-data text in a ToastDialog on recyclerView,
    // centred on screen with a 1000 duration and 1250 fade.
    private fun showToast(show: Boolean) {
        if (show) {
            val text = recyclerView.context.resources.getText(R.string.text_no_data).toString()
            ToastDialog(recyclerView, text, 1000).apply {
                setPosition(ToastDialog.CENTER_SCREEN)
                setFadeDuration(1250)
                setTranslation(40f)
                setTextSize(12f)
                setTextColor(r.U(R.color.white))
                show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
