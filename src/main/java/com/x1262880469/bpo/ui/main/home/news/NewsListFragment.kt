/*
 * Shows one news category's feed in a pull-to-refresh list and reports page and item exposure
 * analytics for it. onFirstResume reads the category from the arguments, preloads ads and asks the
 * view model for its cache; the hasCache observer then triggers the first fetch, and newsList
 * diffs each result into the adapter. Every exposure record is sent through
 * SafeRunner.runOnBigDataThread, pairing a PageCacheUpdater at start with a PageCacheMerger at
 * end. Each eventId is built as "categoryId+position", so viewModel.categoryId must be set in
 * onFirstResume before any report. Visibility changes from onResume and onPause are handled 500 ms
 * later on the shared handler.
 */
package com.x1262880469.bpo.ui.main.home.news

import android.content.Intent
import android.os.Handler
import android.util.Log
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseMVVMFragment
import com.x1262880469.bpo.model.bean.Area
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.play.PlaySmallVideoActivity
import l0.w.r
import app.ui.binding.ExposureScrollListener
import app.news.adclick.ItemChildClickListener
import app.news.adclick.ItemChildLongClickListener
import app.news.adclick.ItemClickListener
import app.news.adclick.ItemLongClickListener
import app.news.adclick.ItemViewAttachListener
import app.news.adclick.ItemViewCallback
import app.news.adclick.LoadMoreListener
import app.news.adclick.NewsDiffCallback
import app.news.adclick.NewsListViewModel
import app.news.adclick.RetryListener
import app.news.adclick.ScrollListener
import app.databinding2.RefreshRecyclerBinding
import app.track.AnalyticsReporter
import app.track.PageRegistry
import app.report.data.ClickReportData
import app.report.data.ExposureReportData
import app.report.data.PageReportData
import app.ad.ActivityNavigator
import app.ads.GilosAdsCache
import app.ui.text.AppLogger
import app.dialog.ToastDialog
import app.report.init.PageCacheMerger
import app.report.init.PageCacheTask
import app.report.init.PageCacheUpdater
import app.report.init.PageTimeUpdater
import app.report.init.PageUploadTask
import app.report.init.ExposureUploadTask
import app.report.init.SafeRunner
import kotlinx.android.synthetic.main.refresh_recycler.*
import unnamed.NewsListItemActionLambda

class NewsListFragment : BaseMVVMFragment<NewsListViewModel, RefreshRecyclerBinding>() {

    override fun getLayoutResId(): Int = R.layout.fragment_news_list


    companion object {

        /**
         * Passes the fragment and a map holding the current category id under "newsCategoryId" to
         * r.v and returns its PageReportData, which reportPageVisible opens as the page's cache
         * record.
         */
        fun buildPageInfo(fragment: NewsListFragment): PageReportData {
            return r.v(
                fragment,
                mutableMapOf("newsCategoryId" to fragment.viewModel.categoryId.toString())
            )
        }

        /**
         * 广告或者稿件曝光上报
         */
        fun reportExposure(
            fragment: NewsListFragment,
            adType: Int,
            position: Int,
            news: News,
            start: Boolean
        ) {
            // 1001 maps to "Google", 1002 maps to "Facebook", 1003 maps to "Varnet", and every
            // other adType, including the article types, gives an empty name.
            val event = when (adType) {
                // Example: adType 1002 gives "Facebook", so the record gets targetType
                // "advertisement" and ext {"fromAdvertisement": "Facebook"}. The branch is chosen
                // by the adType argument, not by news.itemType.
                1001 -> {
                    "Google"
                }
                1002 -> {
                    "Facebook"
                }
                1003 -> {
                    "Varnet"
                }
                else -> {
                    ""
                }
            }
            // event is empty for article types, so those take the article branch below, and
            // advertisement types take the advertisement branch.
            val data = if (event.isNotEmpty()) {
                if (start) {
                    Log.d("列表广告曝光", ("$position-开始"))
                } else {
                    Log.d("列表广告曝光", ("$position-结束"))
                }
                // Only the advertisement branch carries an extra map; article records are built
                // without one.
                val ext = mutableMapOf<String, String>()
                ext["fromAdvertisement"] = event
                ExposureReportData(
                    fragment.pageId,
                    "${fragment.viewModel.categoryId}+${position}",
                    news.newsId,
                    news.title,
                    "advertisement",
                    ext
                )
            } else {
                if (start) {
                    Log.d("文章曝光", ("$position-开始"))
                } else {
                    Log.d("文章曝光", ("$position-结束"))
                }
                // Only mychannel 1, 2 and 4 have a tag; any other value gives an empty targetType,
                // but the record is still sent.
                val tagType = when (news.mychannel) {
                    1 -> "news"
                    2 -> "imageSet"
                    4 -> "video"
                    else -> ""
                }
                ExposureReportData(
                    fragment.pageId,
                    "${fragment.viewModel.categoryId}+${position}",
                    news.newsId,
                    news.title,
                    tagType
                )
            }
            // Both calls use the same pageId, eventId and target fields, so a row's start record
            // and end record carry identical identifiers. Only the start record passes the extra
            // data map.
            if (start) {
                // 开始计时上报
                SafeRunner.runOnBigDataThread(
                    PageCacheUpdater(
                        data.pageId,
                        data.eventId,
                        data.targetId,
                        data.targetName,
                        data.targetType,
                        data.expDataMap
                    )
                )
            } else {
                // 结束计时上报
                SafeRunner.runOnBigDataThread(
                    PageCacheMerger(
                        data.pageId,
                        data.eventId,
                        data.targetId,
                        data.targetName,
                        data.targetType,
                        null,
                        null
                    )
                )
            }
        }

        /**
         * Logs a click event with the source category, then opens the small-video player
         * positioned on the tapped video within this news item's video set.
         */
        fun openSmallVideo(
            fragment: NewsListFragment,
            video: Video,
            news: News
        ) {
            // 点击视频播放
            AnalyticsReporter.logEvent(
                ClickReportData(
                    pageId = fragment.pageId,
                    eventId = "videoFavoriteBtn",
                    eventType = "eventClickVideoFavorite",
                    targetId = video.id.toString(),
                    targetName = video.title,
                    targetType = "video",
                    extDataMap = mutableMapOf(
                        "fromCategoryId" to fragment.viewModel.categoryId.toString()
                    )
                )
            )
            ActivityNavigator.instance.startTopActivity(Intent(
                fragment.context,
                PlaySmallVideoActivity::class.java
            ).apply {
                // The list is handed over through a static field on the activity instead of the
                // intent. It is assigned inside apply, so it is set before startTopActivity runs.
                PlaySmallVideoActivity.videoList = ArrayList(news.videoSet)
                // indexOf gives -1 when the video is not in news.videoSet.
                putExtra("param_recommend_small_video_index", news.videoSet.indexOf(video))
                putExtra("param_target", "play_serial_small_video_recommend")
                putExtra("param_from_category_id", fragment.viewModel.categoryId.toString())
                putExtra("param_video_form_page_id", fragment.pageId)
            })
        }
    }

    /**
     * Lazy, so r.V().register runs with flContent on first use, which is the first dataState
     * emission, after the view exists.
     */
    private val loadService by lazy {
        r.V().register(
            flContent,
            RetryListener(this)
        )
    }

    var categoryName = ""

    /**
     * The no-argument Handler binds to the Looper of the thread that first reads this property.
     * The delayed tasks from reportPageVisible run there.
     */
    val handler by lazy {
        Handler()
    }

    val areaList by lazy {
        mutableListOf<Area>()
    }

    /**
     * Computed once per fragment instance, so every page and exposure record from this instance
     * shares one pageId.
     */
    val pageId by lazy {
        r.v0(this)
    }

    lateinit var mAdapter: NewsListMultipleAdapter

    /**
     * Target of "video_recommend_scroll_to_position" events; while it is null those events are
     * ignored.
     */
    var currentNews: News? = null

    var currentIndex = 0

    var runnable: Runnable? = null

    /**
     * When true, onResume and onPause skip the visibility report.
     */
    var isPageHidden = false

    /**
     * Builds the adapter and wires its callbacks before handing it to the binding.
     */
    override fun initView() {
        initAreaList()
        mAdapter = NewsListMultipleAdapter()
        mAdapter.setDiffCallback(NewsDiffCallback())
        mAdapter.loadMoreModule.setOnLoadMoreListener(LoadMoreListener(this))
        mAdapter.setOnItemClickListener(ItemClickListener)
        mAdapter.onNewsClick = ItemLongClickListener(this)
        mAdapter.onRetry = ItemChildClickListener(this)
        mAdapter.onVideoSelected = ItemViewCallback(this)
        // The argument 0 or 1 selects which action NewsListItemActionLambda runs for this
        // fragment: rows call onNewsPositionChanged on attach (exposure start, 0) and
        // onNewsVisibilityChanged on detach (exposure end, 1).
        mAdapter.onNewsVisibilityChanged = NewsListItemActionLambda(1, this)
        mAdapter.onNewsPositionChanged = NewsListItemActionLambda(0, this)
        // Ad rows call onItemAttached on dislike and onItemDetached on a tap.
        mAdapter.onItemAttached = ItemChildLongClickListener(this)
        mAdapter.onItemDetached = ItemViewAttachListener(this)
        // The load-more callback is not triggered when the loaded rows do not fill the screen.
        mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        // Both scroll listeners are attached to the same recyclerView; ScrollListener receives
        // this fragment.
        recyclerView.addOnScrollListener(ExposureScrollListener(recyclerView))
        recyclerView.addOnScrollListener(ScrollListener(this))
        viewDataBinding.adapter = mAdapter
    }

    override fun initData() {
        // 监听字体大小改变的事件
        LiveEventBus.get("text_size_change", Float::class.javaObjectType).observe(this, Observer {
            // 瀑布流字体改变需要重刷列表
            mAdapter.notifyDataSetChanged()

        })
        // 信息流中的视频列表滑动到指定位置监听
        LiveEventBus.get("video_recommend_scroll_to_position", Int::class.javaObjectType)
            .observe(this, Observer {
                val news = currentNews
                // Ignores indexes at or beyond the video set's size. Otherwise it stores the index
                // on the news item and redraws only that item's row.
                if (news == null || it >= news.videoSet.size) {
                    return@Observer
                }
                news.currentItem = it
                // indexOf gives -1 if currentNews has left the adapter's data.
                mAdapter.notifyItemChanged(mAdapter.data.indexOf(news))
            })

        LiveEventBus.get("you_like_ok", LikeNum::class.java).observe(this, Observer {
            // Events for any category other than 100000 are dropped.
            if (viewModel.categoryId != 100000) {
                return@Observer
            }
            // On load-more, only a count of zero shows the no-more message through r.U1. A
            // positive count shows nothing.
            if (it.isLoadMore) {
                if (it.num == 0) {
                    r.U1(R.string.you_like_no_more)
                }
            } else {
                // Example: num 3 is formatted into you_like_news_num and shown in a ToastDialog
                // over the list; num 0 shows you_like_no_more instead.
                val num = if (it.num > 0) {
                    String.format(getString(R.string.you_like_news_num), it.num)
                } else {
                    getString(R.string.you_like_no_more)
                }
                ToastDialog(
                    recyclerView,
                    num,
                    1000
                ).apply {
                    setPosition(3000)
                    setFadeDuration(1250)
                    setTranslation(40f)
                    setTextSize(12f)
                    setTextColor(r.U(R.color.white))
                }.show()
            }
        })
    }

    override fun onFirstResume() {
        // A missing argument gives 0, and a non-numeric string makes toInt throw
        // NumberFormatException. This must run before loadCache, because the fetch it leads to and
        // every exposure eventId read categoryId.
        viewModel.categoryId = arguments?.getString("categoryId")?.toInt() ?: 0
        // Guards the case where the adapter has not been created yet.
        if (this::mAdapter.isInitialized) {
            mAdapter.tag = viewModel.categoryId.toString()
        }
        categoryName = arguments?.getString("categoryName") ?: ""

        // 预加载广告
        if (viewModel.categoryId != 100000) {
            // Preloads ads with 5 for every category except 100000.
            GilosAdsCache.launchLoad(5, viewModel.categoryId)
        }

        // Starts the chain: the hasCache observer reacts to the result by fetching news.
        viewModel.loadCache()
    }

    override fun observeLoginState() {
        super.observeLoginState()
        viewModel.apply {
            hasCache.observe(viewLifecycleOwner, Observer {
                // Runs on every hasCache emission, whatever its value, as a plain first load
                // rather than a refresh or load-more.
                viewModel.fetchNews(isRefresh = false, isLoadMore = false, viewModel.categoryId)
            })
            newsList.observe(viewLifecycleOwner, Observer {
                // Checked before setDiffNewData, so the page timer starts only when the first rows
                // appear, not on later updates.
                if (mAdapter.data.isEmpty()) {
                    // 触发上屏,开始页面计时
                    SafeRunner.runOnBigDataThread(
                        PageTimeUpdater(pageId, System.currentTimeMillis())
                    )
                }
                // Applies the new list through the adapter's NewsDiffCallback instead of a full
                // redraw.
                mAdapter.setDiffNewData(it)
            })

            refreshingState.observe(viewLifecycleOwner, Observer {
                // Keeps the pull-to-refresh spinner in step with the view model.
                swipeRefreshLayout.isRefreshing = it
            })
            loadState.observe(viewLifecycleOwner, Observer {
                //设置回调loading
                r.N1(
                    mAdapter,
                    it
                )
            })
            // Logs the state name, then passes the state to r.K1 along with loadService.
            dataState.observe(viewLifecycleOwner, Observer {
                AppLogger.e("NoraT","$categoryId" + "当前状态" + it.name)
                r.K1(
                    loadService,
                    it
                )
            })

            // Every isRefreshing emission ends the current item exposures and uploads them.
            isRefreshing.observe(viewLifecycleOwner, Observer {
                reportPageExposure()
            })
        }

        // 监听字体大小改变的事件
        LiveEventBus.get("text_size_change", Float::class.javaObjectType).observe(
            viewLifecycleOwner, Observer {
                // 瀑布流字体改变需要重刷列表
                mAdapter.notifyDataSetChanged()

            })
    }

    override fun getViewModelClass(): Class<NewsListViewModel> = NewsListViewModel::class.java

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending post, so no delayed visibility report runs after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Only reports the page as hidden when the page was not already marked hidden.
        if (!isPageHidden) {
            reportPageVisible(false)
        }
    }

    /**
     * Mirrors onPause: resuming reports the page as visible unless it is marked hidden.
     */
    override fun onResume() {
        super.onResume()
        if (!isPageHidden) {
            reportPageVisible(true)
        }
    }

    /**
     * tab页面切换上报
     */
    fun reportPageVisible(visibleState: Boolean) {
        // The work runs 500 ms later on the handler, in the order the calls were made. A hide
        // closes the item exposures, uploads them, then uploads this page's record if PageRegistry
        // holds one for pageId.
        AppLogger.e("NoraT","doReportOnPageVisibleChanged $visibleState $this")
        // 处理tab页面切换上报
        handler.postDelayed({
            if (!visibleState) {
                reportPageExposure()
                PageRegistry.pages.firstOrNull { it.pageId == pageId }?.let {
                    SafeRunner.runOnBigDataThread(
                        PageUploadTask(
                            it.pageId,
                            it.pageName,
                            it.pageType,
                            null
                        )
                    )
                }
            } else {
                // A show opens the page cache from buildPageInfo, then starts exposure for the
                // rows now on screen.
                val info = buildPageInfo(this@NewsListFragment)
                SafeRunner.runOnBigDataThread(
                    PageCacheTask(
                        info.pageInfo.pageId,
                        info.pageInfo.pageName,
                        info.pageInfo.pageType,
                        info.extDataMap
                    )
                )
                reportItemExposure(true)
            }
        }, 500)

    }

    /**
     * Fills areaList with four areas whose ids are 0 to 3, each using its string for both name
     * fields.
     */
    private fun initAreaList() {
        // The list outlives the page's view, and initView runs again with each new view.
        areaList.clear()
        arrayOf(
            getString(R.string.world),
            getString(R.string.state),
            getString(R.string.europe),
            getString(R.string.sport)
        ).forEachIndexed { index, name ->
            areaList.add(Area(index, name, name))
        }
    }

    /**
     * Ends exposure for the visible rows before queuing the upload, so the upload task is queued
     * after the end records.
     */
    fun reportPageExposure() {
        reportItemExposure(false)
        SafeRunner.runOnBigDataThread(ExposureUploadTask(pageId))
    }

    /**
     * 列表页面曝光上报
     * true开始曝光，false结束曝光
     */
    fun reportItemExposure(state: Boolean) {
        // The layout manager may be missing, for example when the view is gone; nothing is
        // reported in that case.
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
        layoutManager?.apply {
            var firstCompletelyVisibleItemPosition = findFirstVisibleItemPosition()
            var lastCompletelyVisibleItemPosition = findLastVisibleItemPosition()
            // -1 means no rows are laid out. This return leaves reportItemExposure, because apply
            // is inline.
            if (firstCompletelyVisibleItemPosition == -1 || lastCompletelyVisibleItemPosition == -1) {
                return
            }
            if (firstCompletelyVisibleItemPosition > lastCompletelyVisibleItemPosition) {
                return
            }
            // Walks every position from first to last, inclusive. Example: positions 2 to 5
            // visible with 5 data items (lastIndex 4) reports 2, 3 and 4; position 5 fails the
            // range check and the loop then stops.
            while (true) {
                val maxIndex = mAdapter.data.lastIndex
                // Positions past the data, such as the load-more footer, are skipped.
                if (firstCompletelyVisibleItemPosition in 0..maxIndex) {
                    // Any entity whose itemType is not 1001, 1002 or 1003 is cast to News. Ad rows
                    // get exposure only through reportExposure.
                    val news = (mAdapter.data[firstCompletelyVisibleItemPosition]
                            as MultiItemEntity)
                    // 1001、1002、1003 为广告条目，不参与文章曝光
                    if (news.itemType != 1002
                        && news.itemType != 1001
                        && news.itemType != 1003
                    ) {
                        // 处理文章曝光
                        val tagType = when ((news as News).mychannel) {
                            1 -> "news"
                            2 -> "imageSet"
                            4 -> "video"
                            else -> ""
                        }
                        if (state) {
                            // 曝光
                            val data = ExposureReportData(
                                pageId,
                                "${viewModel.categoryId}+${firstCompletelyVisibleItemPosition}",
                                news.newsId,
                                news.title,
                                tagType
                            )
                            SafeRunner.runOnBigDataThread(
                                PageCacheUpdater(
                                    data.pageId,
                                    data.eventId,
                                    data.targetId,
                                    data.targetName,
                                    data.targetType,
                                    data.expDataMap
                                )
                            )
                        } else {
                            // 取消
                            val data = ExposureReportData(
                                pageId,
                                "${viewModel.categoryId}+${firstCompletelyVisibleItemPosition}",
                                news.newsId,
                                news.title,
                                tagType
                            )
                            SafeRunner.runOnBigDataThread(
                                PageCacheMerger(
                                    data.pageId,
                                    data.eventId,
                                    data.targetId,
                                    data.targetName,
                                    data.targetType,
                                    null,
                                    null
                                )
                            )
                        }

                    }
                }
                // The exit test comes after handling the current position, so the last visible row
                // is included.
                if (firstCompletelyVisibleItemPosition == lastCompletelyVisibleItemPosition) {
                    break
                }
                firstCompletelyVisibleItemPosition += 1
            }
        }
    }

    /**
     * Scrolls to the top, ends and uploads the current exposures, then shows the spinner and
     * requests a refresh for the same category.
     */
    fun refreshData() {
        recyclerView?.scrollToPosition(0)
        reportPageExposure()
        swipeRefreshLayout?.isRefreshing = true
        viewModel.fetchNews(isRefresh = true, isLoadMore = false, viewModel.categoryId)
    }

    /**
     * Payload of the "you_like_ok" event: the count of items loaded and whether they came from
     * load-more.
     */
    data class LikeNum(val num: Int, val isLoadMore: Boolean)

}
