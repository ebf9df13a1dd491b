/*
 * Shows one news article as an H5 page in a WebView that sits as the header row of a RecyclerView,
 * with comment and ad rows below it and load-more paging. initUi reads the news id from the
 * launching intent, builds the page URL and calls setupWebView, which needs the adapter that
 * initViews creates. The content is revealed only once both the page reports success through the
 * JavaScript bridge and the view model has published the news. Comment, like and reply changes
 * come in through view-model LiveData and LiveEventBus and update adapter.data and the news
 * comment count, while analytics events are posted through SafeRunner and AnalyticsReporter.
 */
package com.x1262880469.bpo.ui.detail.news

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.Keep
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.kingja.loadsir.core.LoadService
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseMVVMActivity
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.ui.preview.PreviewActivity

import app.databinding2.NewsListBinding
import app.ui.comment.WriteCommentDialog
import app.loadsir.PageState
import app.language.LanguageHelper
import app.prefs.AppSettings
import app.track.AnalyticsReporter
import app.track.PageRegistry
import app.report.data.ClickReportData
import app.report.data.ExposureReportData
import lib.app.core.social.login.SocialLoginUtils
import app.ui.text.AppLogger
import app.ui.binding.ClickUtils
import app.news.comment.actions.AdClickScheduler
import app.news.comment.actions.AdFeedbackLambda
import app.news.comment.actions.AdWebViewClient
import app.news.comment.actions.CommentLikeClickLambda
import app.news.comment.actions.DialogConfirmListener as SubmitCommentAction
import app.news.comment.actions.LoadMoreListener
import app.news.comment.actions.LoadReloadListener
import app.news.comment.actions.NewsDetailViewModel
import app.news.comment.actions.NewsLoadMoreView as NewsCommentLoadMoreView
import app.news.comment.actions.OpenCommentReplyAction
import app.news.comment.actions.OpenNewsLambda
import app.news.comment.actions.ReadingTimeScrollListener
import app.news.comment.actions.ReportDismissLambda as SubmitFirstCommentAction
import app.news.comment.actions.ShowDeleteDialogAction
import app.news.comment.actions.ShowReportPopupAction
import app.report.init.ExposureUploadTask
import app.report.init.PageCacheMerger as ExposureEndEvent
import app.report.init.PageCacheUpdater as ExposureStartEvent
import app.report.init.PageCacheTask as PageEnterEvent
import app.report.init.PageUploadTask as PageLeaveEvent
import app.report.init.PageTimeUpdater as PageLoadedEvent
import app.report.init.SafeRunner
import l0.w.r
import unnamed.NewsDetailScrollRunnable
import unnamed.NewsItemClickHandler

/**
 * viewModel and viewDataBinding are used throughout but are not declared here; getViewModelClass
 * and getLayoutResId supply the view model class and the layout for them.
 */
class NewsDetailActivity : BaseMVVMActivity<NewsDetailViewModel, NewsListBinding>() {
    /**
     * Assigned by the newsLiveData observer and null until its first emission, so share and
     * clickRight do nothing before then; updateCommentCount changes its pingNum in place.
     */
    var news: News? = null//新闻详情

    /**
     * Parsed in initUi from the newsId of the "param_news" extra; a missing extra yields "0" and
     * so 0.
     */
    var newsId: Int = 0

    /**
     * Created on the thread that constructs the activity; onDestroy removes every callback and
     * message posted to it.
     */
    val handler = Handler()
    /**
     * Set true only by JsInterface.webViewLoadFinish on success; it is one of the two conditions
     * checked in onContentReady.
     */
    var webLoaded = false
    private lateinit var adapter: NewsDetailMultipleAdapter
    /**
     * savedOffset and savedPosition hold the first visible row and its pixel top, which
     * goToComments records before jumping to the comments and restores on the next tap.
     */
    var savedOffset: Int = 0
    var savedPosition: Int = 0
    var pendingFlag: Boolean = false
    /**
     * Reassigned to a new NewsDetailScrollRunnable(0, this) each time onContentReady passes its
     * check.
     */
    var readTimerRunnable: Runnable? = null
    // The pending ad-click report, so an ad feedback tap can cancel it.
    var hideRunnable: Runnable? = null
    /**
     * Built on first use, by showSuccess in onContentReady or by the state calls that receive it;
     * it wraps the flContent container and gets a LoadReloadListener bound to this activity.
     */
    private val loadService: LoadService<*> by lazy {
        r.V(false, null, null, null, 15).register(findViewById<FrameLayout>(R.id.flContent), LoadReloadListener(this))
    }
    /**
     * Sent as "fRead" = "1" or "0" in every page-enter event built by trackPushOpen.
     */
    var isRead: Boolean = false
    /**
     * Created lazily from a context that carries the activity's current configuration; the first
     * access, normally in setupWebView, constructs it.
     */
    private val webView: WebView by lazy {
        val context2 = createConfigurationContext(resources.configuration)
        WebView(context2)
    }

    /**
     * Called from every onResume, so a page-enter event is posted on each resume, including when
     * returning from another screen; missing extras are sent as empty strings.
     */
    fun trackPushOpen() {
        val pushType = intent.getStringExtra("param_push_type") ?: ""
        val pushTime = intent.getStringExtra("param_push_time") ?: ""
        val newsId = intent.getParcelableExtra<News?>("param_news")?.newsId ?: ""
        val common = r.u(
            this,
            mutableMapOf(
                "newsId" to newsId,
                "fromPageId" to (intent.getStringExtra("param_news_form_page_id")?:""),
                "fromCategoryId" to (intent.getStringExtra("param_from_category_id")?:""),
                "fRead" to if (isRead) "1" else "0"
            ).apply {
                // The push keys are added only when a push type is present, so newsPushTime never
                // appears without newsPushType, though it may be empty.
                if (pushType.isNotEmpty()) {
                    put("newsPushType", pushType)
                    put("newsPushTime", pushTime)
                }
            }
        )
        SafeRunner.post(
            PageEnterEvent(
                common.pageInfo.pageId,
                common.pageInfo.pageName,
                common.pageInfo.pageType,
                common.extDataMap
            )
        )
    }

    /**
     * Empty until initUi fills it; it is also included in the JS-bridge log lines.
     */
    var webUrl: String = ""

    override fun getViewModelClass(): Class<NewsDetailViewModel> =
        NewsDetailViewModel::class.java

    override fun getLayoutResId(): Int =
        R.layout.activity_news_detail

    /**
     * Configures the WebView, exposes JsInterface, installs the chrome and page clients, starts
     * loading webUrl and adds the WebView as the adapter header. It reads the lateinit adapter, so
     * initViews must already have run. initUi wraps this call in a try block that logs any
     * exception.
     */
    private fun setupWebView() {
        LanguageHelper.updateConfiguration(this)
        webView.settings.apply {
            // JavaScript must be enabled, because the page reports its height and load state
            // through the bridge installed below.
            javaScriptEnabled = true
            domStorageEnabled = true
            setSupportZoom(false)
            useWideViewPort = true
            loadWithOverviewMode = true
            defaultTextEncodingName = "utf-8"
            loadsImagesAutomatically = true
            // Compatibility mode lets a secure page load some insecure subresources, such as
            // images.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Page scripts reach the methods of JsInterface under the global name "android".
        webView.addJavascriptInterface(JsInterface(), "android")
        webView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                AppLogger.e("RileyM", "js console: ${consoleMessage?.message()}")
                return super.onConsoleMessage(consoleMessage)
            }

            // Non-null only while a fullscreen video view is shown in fl_play; both callbacks
            // below use it as the "already fullscreen" flag.
            var customView: View? = null
            var customViewCallback: CustomViewCallback? = null
            // The WebView is made visible again even when no custom view is showing; the rest of
            // the teardown and the return to portrait happen only when one was added.
            override fun onHideCustomView() {
                webView.visibility = View.VISIBLE
                if (customView == null) {
                    return
                } else {
                    customView?.visibility = View.GONE
                    (findViewById<FrameLayout>(R.id.fl_play)).removeView(customView)
                    customViewCallback?.onCustomViewHidden()
                    customView = null
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    super.onHideCustomView()
                }
            }

            // When a fullscreen view is already shown, the new request is refused by calling its
            // callback at once. Otherwise the video view replaces the WebView in fl_play and the
            // screen is forced to landscape, and onConfigurationChanged then sets the fullscreen
            // window flags for that orientation.
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {//视图全屏
                super.onShowCustomView(view, callback)
                if (customView != null) {
                    callback?.onCustomViewHidden()
                    return
                } else {
                    customView = view
                    (findViewById<FrameLayout>(R.id.fl_play)).addView(customView)
                    customViewCallback = callback
                    webView.visibility = View.GONE
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    return
                }
            }

        }
        webView.webViewClient = AdWebViewClient(this)
        ClickUtils.loadH5Page(webView, webUrl)

        // 把 WebView 设置成 HeaderView
        adapter.addHeaderView(webView)

        // 传 0 时高度为 MATCH_PARENT
        setWebViewHeight(0)
    }


    /**
     * A value of 0 or less means MATCH_PARENT. Both the adapter's header container and the WebView
     * are resized, because the header wraps the WebView. The WebView's params are read as
     * LinearLayout.LayoutParams, so its parent must be a LinearLayout.
     */
    private fun setWebViewHeight(heightPx: Int) {
        val h = if (heightPx > 0) heightPx else ViewGroup.LayoutParams.MATCH_PARENT
        // 1) 设置 adapter headerLayout 的高度
        adapter.headerLayout?.updateLayoutParams<ViewGroup.LayoutParams> {
            height = h
        }
        webView.updateLayoutParams<LinearLayout.LayoutParams> { height = h }
    }

    // 网页与新闻数据都就绪后显示内容并开始统计阅读
    private fun onContentReady() {
        // Called both from the newsLiveData observer and from webViewLoadFinish, so whichever of
        // the two arrives second reveals the content. Later emissions of newsLiveData, such as
        // those from updateCommentCount, also pass this check and repeat these steps.
        if (webLoaded && viewModel.newsLiveData.value != null) {
            loadService.showSuccess()
            findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
            readTimerRunnable = NewsDetailScrollRunnable(0, this)
            val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
            val manager = recyclerView.layoutManager as LinearLayoutManager
            // Position 0 is the WebView header. A last visible position above 0 means rows after
            // the header are already on screen, so the page is shorter than the screen and a timer
            // starts after 3000 ms; otherwise reading is tracked through scrolling.
            if (manager.findLastVisibleItemPosition() > 0) {
                AppLogger.d("RileyM", "完读率：当前不满一屏，开始计时")
                Handler().postDelayed(NewsDetailScrollRunnable(1, this), 3000L)
            } else {
                AppLogger.d("RileyM", "完读率：当前满一屏，监听滚动")
                findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(ReadingTimeScrollListener(this))
            }
        }
    }

    /**
     * The index returned by incrementCommentCount is the data position after which the comment
     * goes. adapter.data skips a comment whose id is already present among the itemType 10 rows,
     * but viewModel.items always receives it. The header occupies adapter position 0, so data
     * index index + 1 is adapter position index + 2; for example, index 3 inserts at data 4 and
     * scrolls to position 5.
     */
    private fun insertComment(comment: ArticleVideoComment) {
        val index = viewModel.incrementCommentCount(adapter.data)
        val comments = adapter.data.filter { it.itemType == 10 }.map { it as ArticleVideoComment }
        if (comments.find { it.id == comment.id } == null) {
            adapter.data.add(index + 1, comment)
        }
        viewModel.items.add(index + 1, comment)
        updateCommentCount(1)
        AppLogger.e("RileyM", "评论头位置$index")
        val manager = findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
        manager.scrollToPositionWithOffset(index + 2, 0)
    }

    /**
     * noMoreData is set from whether this page contains any itemType 10 row. An append page is
     * added to the end with a full refresh, and any other page replaces the whole list through
     * setList.
     */
    private fun applyCommentPage(page: NewsDetailViewModel.ReFreshList) {
        val hasComments = page.list.find { it.itemType == 10 } != null
        (adapter.loadMoreModule.loadMoreView as NewsCommentLoadMoreView).noMoreData = hasComments
        if (page.append) {
            adapter.data.addAll(page.list)
            adapter.notifyDataSetChanged()
        } else {
            adapter.setList(page.list)
        }
        AppLogger.e("RileyM", "底部数据填充")
    }

    /**
     * The position is only logged. A start call posts an exposure-start event; an end call posts
     * the matching end event and then an upload task for this page. Ad types 1001 and 1002 map to
     * Google and Facebook, and any other value maps to Lumora.
     */
    fun reportAdExposure(adType: Int, position: Int, news: News, start: Boolean) {
        val map = mutableMapOf(
            "fromAdvertisement" to when (adType) {
                1001 -> "Google"
                1002 -> "Facebook"
                else -> "Lumora"
            }
        )
        val data = ExposureReportData(
            r.u0(this), viewModel.newsId.toString(), news.newsId, news.title, "advertisementnews", map
        )
        if (start) {
            Log.d("新闻详情广告曝光", "$position-开始")
            SafeRunner.post(
                ExposureStartEvent(
                    data.pageId, data.eventId, data.targetId, data.targetName, data.targetType, data.expDataMap
                )
            )
        } else {
            Log.d("新闻详情广告曝光", "$position-结束")
            SafeRunner.post(
                ExposureEndEvent(
                    data.pageId, data.eventId, data.targetId, data.targetName, data.targetType, null, null
                )
            )
            SafeRunner.post(ExposureUploadTask(r.u0(this)))
        }
    }

    /**
     * adType is sent as a string. "Closetype" is added only for a non-null, non-empty closeType,
     * so the default "" leaves it out, and adSource defaults to "Lumora".
     */
    fun reportAdClick(
        adType: Int,
        eventId: String,
        adName: String?,
        adSource: String = "Lumora",
        adId: String?,
        pageUrl: String,
        closeType: String? = ""
    ) {
        val map = mutableMapOf(
            "pageUrl" to pageUrl,
            "fromAdvertisement" to adSource,
            "fromCategoryId" to (intent.getStringExtra("param_from_category_id") ?: "")
        )
        if (!closeType.isNullOrEmpty()) {
            map["Closetype"] = closeType
        }
        AnalyticsReporter.logEvent(
            ClickReportData(r.u0(this), adType.toString(), eventId, adId, adName, "Web", map)
        )
    }

    /**
     * The count is clamped at zero; for example, pingNum 2 with delta -5 gives -3, which becomes
     * 0. postValue re-emits the news, so the newsLiveData observer rebinds and runs onContentReady
     * again. When news is still null the count is skipped, but noMoreData is still recomputed and
     * the list is still refreshed.
     */
    fun updateCommentCount(delta: Int) {
        news?.let {
            it.pingNum = it.pingNum + delta
            if (it.pingNum < 0) {
                it.pingNum = 0
            }
            viewModel.newsLiveData.postValue(it)
        }
        val hasComments = adapter.data.find { it.itemType == 10 } != null
        (adapter.loadMoreModule.loadMoreView as NewsCommentLoadMoreView).noMoreData = hasComments
        adapter.notifyDataSetChanged()
    }

    /**
     * Assigns the lateinit adapter that setupWebView, the observers and the click handlers all
     * read, and hands each row action to a listener object bound to this activity.
     */
    override fun initViews() {
        adapter = NewsDetailMultipleAdapter().also {
            it.loadMoreModule.setOnLoadMoreListener(LoadMoreListener(this))
            it.loadMoreModule.loadMoreView = NewsCommentLoadMoreView()
            it.newsClickListener = OpenNewsLambda(this)
            it.commentLikeClickListener = CommentLikeClickLambda(this)
            it.commentReportClickListener = ShowReportPopupAction(this)
            it.commentDeleteClickListener = ShowDeleteDialogAction(this)
            it.commentReplyClickListener = OpenCommentReplyAction(this)
            it.itemChildClickListener = AdFeedbackLambda(this)
            it.itemChildLongClickListener = AdClickScheduler(this)
            // The ad rows report attach through newsChildClickListener and detach through
            // newsChildLongClickListener: attach starts the exposure (1), detach ends it (0).
            it.newsChildLongClickListener = NewsItemClickHandler(0, this)
            it.newsChildClickListener = NewsItemClickHandler(1, this)
        }
        // The binding's adapter variable connects the list in the layout to this adapter.
        viewDataBinding.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the current social-login platform, and nothing is forwarded
        // when no platform is set.
        SocialLoginUtils.platform?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back first walks the WebView's own history, and the activity closes only when there is no
     * page to return to.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.onBackPressed()
    }

    /**
     * Landscape, which onShowCustomView forces for fullscreen video, hides the status bar;
     * portrait shows it again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    /**
     * Reading webView here creates it if it was never created, and destroy is called after the
     * handler queue is cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        webView.destroy()
    }

    /**
     * A page-leave event is posted only when PageRegistry holds an entry whose pageId matches this
     * page; otherwise nothing is reported.
     */
    override fun onPause() {
        super.onPause()
        webView.onPause()
        val pageId = r.u0(this)
        val page = PageRegistry.pages.firstOrNull { it.pageId == pageId }
        if (page != null) {
            SafeRunner.post(PageLeaveEvent(page.pageId, page.pageName, page.pageType, null))
        }
    }

    /**
     * Resuming the WebView reverses the onPause call above, and each resume also reports page
     * entry through trackPushOpen.
     */
    override fun onResume() {
        super.onResume()
        webView.onResume()
        trackPushOpen()
    }

    /**
     * Starts the news request, then subscribes to comment events for this activity's lifecycle.
     */
    override fun initData() {
        viewModel.loadNewsDetail(newsId)

        // 评论点赞、删除与回复事件
        LiveEventBus.get("on_main_comment_zan", Int::class.javaObjectType).observe(this, Observer<Int> { id ->
            val index = viewModel.toggleZan(id, adapter.data)
            if (index != 0) {
                AppLogger.d("RileyM", "index:$index")
                adapter.notifyItemChanged(index + 1)
            }
        })
        LiveEventBus.get("on_main_comment_cancel_zan", Int::class.javaObjectType).observe(this, Observer<Int> { id ->
            val index = viewModel.toggleZan(id, adapter.data)
            if (index != 0) {
                AppLogger.d("RileyM", "index:$index")
                adapter.notifyItemChanged(index + 1)
            }
        })
        // The count drops by the deleted comment's reply count (huifu); the removedPosition
        // observer subtracts one more for each row it removes.
        LiveEventBus.get("on_main_comment_deleted", ArticleVideoComment::class.java)
            .observe(this, Observer<ArticleVideoComment> { comment ->
                val found = viewModel.findCommentById(comment.id)
                if (found != null) {
                    updateCommentCount(-found.huifu)
                }
                viewModel.deleteComment(comment.id)
            })
        // The reply is placed first in its parent's list and the parent's huifu grows by one.
        // removedPosition -1 requests a full redraw, and the total count rises by one even when
        // the parent is not found.
        LiveEventBus.get("on_secondary_comment_published", SecondaryComment::class.java)
            .observe(this, Observer<SecondaryComment> { comment ->
                val vm = viewModel
                val parent = vm.findCommentById(comment.pingId)
                if (parent != null) {
                    parent.secondaryComments = listOf(comment) + parent.secondaryComments
                    parent.huifu = parent.huifu + 1
                }
                vm.removedPosition.value = -1
                updateCommentCount(1)
            })
        // The reply is removed by id, and huifu drops by one even when no reply matches; the total
        // count drops by one whether or not the parent is found.
        LiveEventBus.get("delete_secondary_comment", SecondaryComment::class.java)
            .observe(this, Observer<SecondaryComment> { comment ->
                val vm = viewModel
                val parent = vm.findCommentById(comment.pingId)
                if (parent != null) {
                    val found = parent.secondaryComments.firstOrNull { it.id == comment.id }
                    parent.secondaryComments = parent.secondaryComments - listOfNotNull(found)
                    parent.huifu = parent.huifu - 1
                }
                vm.removedPosition.value = -1
                updateCommentCount(-1)
            })

    }

    /**
     * webUrl is only a query and a fragment with the placeholders filled in; for example, news id
     * 42 with language type 2 gives "?id=42&type=2#/articleContent/42/2".
     * LanguageHelper.updateConfiguration is called here and again at the start of setupWebView.
     */
    override fun initUi() {
        setPageTitle(getString(R.string.app_name))
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.icon_share_white)

        val inter = intent.getParcelableExtra<News?>("param_news")?.newsId ?: "0"
        newsId = Integer.parseInt(inter)
        webUrl = ("?id={newsId}&type={typeId}#/articleContent/{newsId}/{typeId}"
            .replace("{newsId}", newsId.toString())
                ).replace("{typeId}", LanguageHelper.languageType.toString())
        LanguageHelper.updateConfiguration(this)
        try {
            setupWebView()
        } catch (e: Exception) {
            AppLogger.e("RileyM", e.message.toString())
        }
    }


    //分享
    fun share(view: View) {
        // The sheet is opened with need_show_func_button false. The operate code maps 1 to
        // twitter, 16 to facebook and any other value to system.
        news?.let {
            NewsDetailOperateFragment().apply {
                this.mNews = it
                this.arguments = Bundle().apply {
                    putBoolean("need_show_func_button", false)
                }
                onOperateListener = { operate ->
                    AnalyticsReporter.logEvent(
                        ClickReportData(
                            pageId = r.u0(this@NewsDetailActivity),
                            eventId = "shareNewBtn",
                            eventType = "eventClickShareNews",
                            targetId = this@NewsDetailActivity.news?.newsId,
                            targetName = this@NewsDetailActivity.news?.title,
                            targetType = "news",
                            extDataMap = mutableMapOf(
                                "sharePlatform" to when (operate) {
                                    1 -> "twitter"
                                    16 -> "facebook"
                                    else -> "system"
                                },
                                "fromPageId" to (intent.getStringExtra("param_news_form_page_id")?:""),
                                "fromCategoryId" to (intent.getStringExtra("param_from_category_id")?:"")
                            )
                        )
                    )
                }
            }.showIn(supportFragmentManager)
        }
    }


    override fun startObserve() {
        super.startObserve()
        viewModel.apply {
            // Each emission stores the news, rebinds the view model into the layout and checks
            // whether the content can be revealed.
            newsLiveData.observe(this@NewsDetailActivity) {
                this@NewsDetailActivity.news = it
                viewDataBinding.setVariable(7, viewModel)
                onContentReady()
            }
            refreshListLiveData.observe(this@NewsDetailActivity) {
                applyCommentPage(it)
            }
            // -1 means redraw everything. An in-range position removes that data row, and
            // updateCommentCount then lowers the count and refreshes the list. Any other value is
            // ignored.
            removedPosition.observe(this@NewsDetailActivity) { position ->
                if (position == -1) {
                    adapter.notifyDataSetChanged()
                } else if (position in 0 until adapter.data.size) {
                    adapter.data.removeAt(position)
                    updateCommentCount(-1)
                }
            }
            // Each icon is updated only while it is not selected, so a status can turn a like or
            // collect on but never off; for example, a selected like icon stays selected when
            // status.zan is false.
            zanStatus.observe(this@NewsDetailActivity) { status ->
                val zan = findViewById<ImageView>(R.id.doZan)
                if (!zan.isSelected) {
                    if (status.zan) {
                        viewModel.newsLiveData.value?.userZan = true
                    }
                    zan.isSelected = status.zan
                }
                val collect = findViewById<ImageView>(R.id.doCollect)
                if (!collect.isSelected) {
                    if (status.collect) {
                        viewModel.newsLiveData.value?.userCollect = true
                    }
                    collect.isSelected = status.collect
                }
            }
            loadState.observe(this@NewsDetailActivity) {
                r.N1(adapter, it)
            }

            dataState.observe(this@NewsDetailActivity) {
                r.K1(loadService, it)
            }

            resultLiveData.observe(this@NewsDetailActivity, Observer<Boolean> {
                if (it) {
                    r.U1(R.string.report_success, 0, 2)
                }
            })
            publishedComment.observe(this@NewsDetailActivity) {
                insertComment(it)
            }
        }

        // The float from the event is applied directly as the page font size.
        LiveEventBus.get("text_size_change", Float::class.javaObjectType).observe(this, Observer<Float> {
            ClickUtils.setWebFontSize(webView, it)
        })
        // After a login change, every row is redrawn and the like and collect status is fetched
        // again; a null or non-numeric news id falls back to 0.
        LiveEventBus.get("user_login_state_changed", Boolean::class.javaObjectType).observe(this, Observer<Boolean> {
            adapter.notifyDataSetChanged()
            viewModel.fetchCollectZanStatus(news?.newsId?.toIntOrNull() ?: 0)
        })
    }

    //收藏
    fun collect(view: View) {
        // A rapid repeat tap is ignored. The analytics click is logged before the login check,
        // while the icon and the request change only inside requireLogin.
        if (ClickUtils.isRapidClick(view)) {
            return
        } else {
            val collectView = findViewById<ImageView>(R.id.doCollect)
            val state = !collectView.isSelected
            AnalyticsReporter.logEvent(
                ClickReportData(
                    pageId = r.u0(this),
                    eventId = if (state) "newsCollectBtn" else "newsCancelCollectBtn",
                    eventType = if (state) "eventClickNewsCollect" else "eventClickNewsCancelCollect",
                    targetId = news?.newsId,
                    targetName = news?.title,
                    targetType = "news",
                    extDataMap = mutableMapOf(
                        "fromPageId" to (intent.getStringExtra("param_news_form_page_id")?:""),
                        "fromCategoryId" to (intent.getStringExtra("param_from_category_id")?:"")
                    )
                )
            )
            requireLogin {
                collectView.isSelected = state
                val newsId = newsId
                viewModel.collect(newsId, collectView.isSelected)
            }

        }
    }

    //点赞
    fun doZan(view: View) {
        // Works like collect: the click is logged first, and the icon toggles and the request goes
        // out only inside requireLogin.
        if (ClickUtils.isRapidClick(view)) {
            return
        } else {
            val zanView = findViewById<ImageView>(R.id.doZan)
            val zan = !zanView.isSelected
            AnalyticsReporter.logEvent(
                ClickReportData(
                    pageId = r.u0(this),
                    eventId = if (zan) "newsFavoriteBtn" else "newsCancelFavoriteBtn",
                    eventType = if (zan) "eventClickNewsFavorite" else "eventClickNewsCancelFavorite",
                    targetId = news?.newsId,
                    targetName = news?.title,
                    targetType = "news",
                    extDataMap = mutableMapOf(
                        "fromPageId" to (intent.getStringExtra("param_news_form_page_id")?:""),
                        "fromCategoryId" to (intent.getStringExtra("param_from_category_id")?:"")
                    )
                )
            )

            requireLogin {
                zanView.isSelected = zan
                viewModel.toggleNewsZan(newsId, zan)
            }
        }
    }

    //写评论
    fun comment(view: View) {
        // The analytics event carries the typed text under "comments"; submission itself goes
        // through requireLogin with SubmitCommentAction.
        WriteCommentDialog.show(this, null, object : (String, Dialog) -> Unit {
            override fun invoke(s: String, dialog: Dialog) {
                AnalyticsReporter.logEvent(
                    ClickReportData(
                        pageId = r.u0(this@NewsDetailActivity),
                        eventId = "commentNewsBtn",
                        eventType = "eventClickCommentNews",
                        targetId = news?.newsId,
                        targetName = news?.title,
                        targetType = "news",
                        extDataMap = mutableMapOf(
                            "comments" to s,
                            "fromPageId" to (intent.getStringExtra("param_news_form_page_id")?:""),
                            "fromCategoryId" to (intent.getStringExtra("param_from_category_id")?:"")
                        )
                    )
                )
                requireLogin(SubmitCommentAction(this@NewsDetailActivity, dialog, s))
            }
        })
    }


    //跳转到评论
    fun goToComments(view: View) {
        // Toggles between the reading spot and the comments. With no itemType 10 row, the write
        // dialog opens as well. When the first laid-out child is not the header, the saved spot is
        // restored; otherwise the header's position and top are saved and the list jumps to
        // adapter position index + 2, so index 3 gives 5. getChildAt(0) needs at least one
        // laid-out child.
        val index = viewModel.incrementCommentCount(adapter.data)
        if (adapter.data.find { it.itemType == 10 } == null) {
            WriteCommentDialog.show(this, null, object : (String, Dialog) -> Unit {
                override fun invoke(s: String, dialog: Dialog) {
                    requireLogin(SubmitFirstCommentAction(this@NewsDetailActivity, s, dialog))
                }
            })
        }
        val manager = findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
        val secondChild = manager.getChildAt(0)!!
        val firstVisibleItemPosition = manager.getPosition(secondChild)
        AppLogger.e("RileyM", "当前位置" + savedPosition)
        if (firstVisibleItemPosition != 0) {
            manager.scrollToPositionWithOffset(
                savedPosition, savedOffset
            )
            AppLogger.e("RileyM", "恢复位置" + savedPosition + ":" + savedOffset)
        } else {
            savedPosition = manager.getPosition(secondChild)
            savedOffset = secondChild.top
            AppLogger.e("RileyM", "记录当前位置" + savedPosition + ":" + savedOffset)
            manager.scrollToPositionWithOffset(
                1 + index + 1, 0
            )
        }
    }

    override fun clickRight(view: View) {
        // Same sheet as share, but opened with need_show_func_button true; the operate code maps 1
        // to twitter, 16 to facebook and any other value to system.
        news?.let {
            NewsDetailOperateFragment().apply {
                this.mNews = it
                this.arguments = Bundle().apply {
                    putBoolean("need_show_func_button", true)

                }
                onOperateListener = { operate ->
                    AnalyticsReporter.logEvent(
                        ClickReportData(
                            pageId = r.u0(this@NewsDetailActivity),
                            eventId = "shareNewBtn",
                            eventType = "eventClickShareNews",
                            targetId = this@NewsDetailActivity.news?.newsId,
                            targetName = this@NewsDetailActivity.news?.title,
                            targetType = "news",
                            extDataMap = mutableMapOf(
                                "fromPageId" to (intent.getStringExtra("param_news_form_page_id")?:""),
                                "fromCategoryId" to (intent.getStringExtra("param_from_category_id")?:""),
                                "sharePlatform" to when (operate) {
                                    1 -> "twitter"
                                    16 -> "facebook"
                                    else -> "system"
                                }
                            )
                        )
                    )
                }
            }.showIn(supportFragmentManager)
        }
    }


    // 供 H5 页面回调的 JS 接口
    @Keep
    inner class JsInterface {
        /**
         * The webViewLoadFinish state that counts as success; any other value puts the page in the
         * error state.
         */
        val LOAD_SUCCESS = 1

        @JavascriptInterface
        @Keep
        fun loadFinish(h: Int) {
            // The page reports its height in CSS pixels, which are scaled by the system display
            // density; for example, 800 at density 3 gives 2400 px. The resize runs on the UI
            // thread because bridge calls arrive on another thread.
            runOnUiThread {
                setWebViewHeight((h * Resources.getSystem().displayMetrics.density).toInt())
            }
            AppLogger.e("RileyM", "$webUrl" + "收到高度:$h")
        }

        //! Heads up !
        //! This method is invoked on Javascript Bridge Thread
        @JavascriptInterface
        fun previewIndex(index: Int) {
            // The image list is copied before it is handed to the UI thread, and nothing opens
            // when the news or its image list is null.
            viewModel.newsLiveData.value?.imagesArticleList?.let {
                val images = ArrayList(it)
                runOnUiThread {
                    PreviewActivity.start(this@NewsDetailActivity, images, index)
                }

            }

        }


        @JavascriptInterface
        @Keep
        fun webViewLoadFinish(state: Int) {
            AppLogger.e("RileyM", "$webUrl" + "收到状态:$state")
            // On success, this marks the page loaded, checks the reveal condition, applies the
            // saved text zoom and posts a page-loaded time; any other state passes PageState.ERROR
            // along with the load service.
            runOnUiThread {
                if (state == LOAD_SUCCESS) {
                    webLoaded = true
                    onContentReady()
                    ClickUtils.setWebFontSize(webView, AppSettings.webTextZoom)
                    SafeRunner.post(PageLoadedEvent(r.u0(this@NewsDetailActivity), System.currentTimeMillis()))
                } else {
                    r.K1(loadService, PageState.ERROR)
                }
            }
        }
    }

    /**
     * The list adapter, for the comment and ad helpers.
     */
    fun getAdapter(): NewsDetailMultipleAdapter = adapter

    companion object {
        /**
         * These give outside code access to the private adapter and WebView; getWebViewOf creates
         * the WebView if it does not exist yet.
         */
        fun getAdapter(activity: NewsDetailActivity): NewsDetailMultipleAdapter = activity.adapter

        fun getWebViewOf(activity: NewsDetailActivity): WebView = activity.webView
    }

}
