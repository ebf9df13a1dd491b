package com.x1262880469.bpo.ui.detail.imageset

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kingja.loadsir.core.LoadService
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmActivity
import app.loadsir.PageState
import com.x1262880469.bpo.ext.invisible
import com.x1262880469.bpo.ext.visible
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.CollectZanStatus
import com.x1262880469.bpo.model.bean.ImageSetItem
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.SecondaryComment
import app.track.AnalyticsReporter
import app.track.PageRegistry
import app.report.data.ClickReportData
import com.x1262880469.bpo.ui.detail.imageset.comment.ImageSetCommentFragment
import com.x1262880469.bpo.ui.detail.imageset.widget.ImageDesShrinkView
import app.ui.comment.WriteCommentDialog
import app.ads.GilosAdsCache
import app.imageset.ImageSetPageCallback
import app.imageset.ImageSetPagerAdapter
import app.imageset.ImageSetReloadListener
import app.imageset.ImageSetViewModel
import app.imageset.PermissionDeniedCallback
import app.imageset.SaveCurrentImageCallback
import app.report.init.PageCacheTask
import app.report.init.PageTimeUpdater
import app.report.init.PageUploadTask
import app.report.init.SafeRunner
import app.ui.binding.ClickUtils
import com.yanzhenjie.permission.AndPermission
import l0.w.r

@SuppressLint("SetTextI18n")
class ImageSetActivity : BaseVmActivity<ImageSetViewModel>() {
    override fun getLayoutResId(): Int = R.layout.activity_image_set
    override fun viewModelClass(): Class<ImageSetViewModel> = ImageSetViewModel::class.java
    /**
     * Becomes true when the "enter_image_set_recommend" event arrives; while true, onStop skips
     * its duration upload so the stay is not sent twice.
     */
    var isRecommendShown = false
    /**
     * Sent as fRead in trackPageView: "0" until the recommend event fires, then "1" for later page
     * views.
     */
    var isRead: Boolean = false
    /**
     * Set only in bindNews, when a cached ad item is appended to the image list.
     */
    var hasAd = false
    private var loadService: LoadService<Any>? = null
    /**
     * The exit transition is applied after super.finish() and mirrors the enter transition set in
     * onCreate.
     */
    override fun finish() {
        super.finish()

            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)

    }
    /**
     * Not changed here; whoever flips it must then call updateUiVisibility for the screen to
     * follow.
     */
    var isFullScreen = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)

    }
    /**
     * Runs on every return to the foreground, so each visible period caches its own page view.
     */
    override fun onStart() {
        super.onStart()
        trackPageView()
    }

    /**
     * The result of r.u0(this) must match a registered page's pageId; with no match, nothing is
     * uploaded.
     */
    override fun onStop() {
        super.onStop()
        if (!isRecommendShown) {
            // 进入推荐页时已上传过停留时长
            val pageId = r.u0(this)
            PageRegistry.pages.firstOrNull { it.pageId == pageId }?.let { page ->
                SafeRunner.post(PageUploadTask(page.pageId, page.pageName, page.pageType, null))
            }
        }
    }

    /**
     * A missing News extra or a null newsId loads nothing, so the page never leaves its initial
     * load state; collect/like status is requested only when r.Y0() is true.
     */
    override fun initData() {
        intent?.getParcelableExtra<News>("param_imageset")?.newsId?.let { newsId ->
            mViewModel.loadNewsDetail(newsId)
            if (r.Y0()) {
                mViewModel.loadCollectZanStatus(newsId)
            }
        }
    }

    override fun initView() {
        r.P1(this, false)
        window.navigationBarColor = Color.BLACK
        r.d2(this)
        NewbieGuide.with(this)
            .setLabel("image_set_guide")
            .addGuidePage(GuidePage.newInstance().setBackgroundColor(r.U(R.color.black_translucent)).setLayoutRes(R.layout.layout_slide_guide_1))
            .addGuidePage(GuidePage.newInstance().setBackgroundColor(r.U(R.color.black_translucent)).setLayoutRes(R.layout.layout_slide_guide_2))
            .show()
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        // 更多按钮
        findViewById<ImageView>(R.id.ivMore).setOnClickListener { showOperateFragment(true) }
        // 分享按钮
        findViewById<ImageView>(R.id.ivShare).setOnClickListener { showOperateFragment(false) }

        ClickUtils.setClickListener(findViewById<ImageView>(R.id.ivCollect), { onCollectClick() }, true)
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.ivZan), { onZanClick() }, true)
        findViewById<ImageView>(R.id.ivComment).setOnClickListener { onCommentClick() }
        findViewById<TextView>(R.id.tvWriteComment).setOnClickListener { showCommentDialog() }

        findViewById<TextView>(R.id.tvDownload).setOnClickListener { downloadImage() }

        // flContent is wrapped so the dataState observer can switch it between load states;
        // ImageSetReloadListener handles retries.
        loadService = r.c0().register(
            findViewById<FrameLayout>(R.id.flContent),
            ImageSetReloadListener(this)
        )
    }
    /**
     * All observers are bound to this activity's lifecycle, so bus events and LiveData updates
     * stop when it is destroyed.
     */
    override fun observeLoginState() {
        super.observeLoginState()
        mViewModel.dataState.observe(this) {
            loadService?.let { service -> r.M1(service, it) }
            // Only SUCCESS stamps the load time; other states just update the load view.
            if (it == PageState.SUCCESS) {
                SafeRunner.post(PageTimeUpdater(r.u0(this), System.currentTimeMillis()))
            }
        }
        mViewModel.imageSet.observe(this) {
            bindNews(it)
        }
        mViewModel.collectZanStatus.observe(this) { status ->
            findViewById<ImageView>(R.id.ivCollect).isSelected = status.collect
            findViewById<ImageView>(R.id.ivZan).isSelected = status.zan
        }
        mViewModel.lastCommentId.observe(this) {
            // Only an id of exactly 0 suppresses the comment sheet; null or any other value opens
            // it.
            if (it == null || it != 0) {
                showCommentFragment()
            }
        }
        LiveEventBus.get("user_login_state_changed", Boolean::class.javaObjectType).observe(this) {
            onLoginStateChanged(it)
        }
        LiveEventBus.get("on_main_comment_published", ArticleVideoComment::class.java)
            .observe(this) {
                mViewModel.updatePingNum(it.aid, 1)
            }
        LiveEventBus.get("on_main_comment_deleted", ArticleVideoComment::class.java)
            .observe(this) {
                // A deleted main comment takes its replies with it, so huifu = 3 lowers the count
                // by 4.
                mViewModel.updatePingNum(it.aid, -(it.huifu + 1))
            }
        LiveEventBus.get("on_secondary_comment_published", SecondaryComment::class.java)
            .observe(this) {
                mViewModel.updatePingNum(r.m2(it.aid), 1)
            }
        LiveEventBus.get(
            "delete_secondary_comment",
            SecondaryComment::class.java
        ).observe(this) {
            mViewModel.updatePingNum(r.m2(it.aid), -1)
        }
        // The Int payload is ignored; any change triggers a fresh status request for the loaded
        // set, and nothing happens before the set has loaded.
        LiveEventBus.get("image_set_collect_status_changed", Int::class.javaObjectType).observe(this) {
            mViewModel.imageSet.value?.newsId?.let { newsId ->
                mViewModel.loadCollectZanStatus(newsId)
            }
        }
        LiveEventBus.get("image_set_zan_status_changed", Int::class.javaObjectType).observe(this) {
            mViewModel.imageSet.value?.newsId?.let { newsId ->
                mViewModel.loadCollectZanStatus(newsId)
            }
        }
        // Marks the page as read before trackPageView so the new view reports fRead "1", then
        // uploads the stay at once.
        LiveEventBus.get("enter_image_set_recommend", Boolean::class.javaObjectType).observe(this) {
            isRead = true
            isRecommendShown = true
            // 进入图集推荐页后上传页面停留时长
            trackPageView()
            val pageId = r.u0(this)
            PageRegistry.pages.firstOrNull { it.pageId == pageId }?.let { page ->
                SafeRunner.post(PageUploadTask(page.pageId, page.pageName, page.pageType, null))
            }
        }
    }

    /**
     * Push fields are added only when a push type is present; a push type with no push time still
     * sends newsPushTime as "".
     */
    fun trackPageView() {
        val news = intent.getParcelableExtra<News?>("param_imageset")
        val newsPushType = intent.getStringExtra("param_push_type") ?: ""
        val newsPushTime = intent.getStringExtra("param_push_time") ?: ""
        val extDataMap = mutableMapOf<String, String>().apply {
            put("newsId", news?.newsId ?: "")
            put("fromPageId", intent.getStringExtra("param_imageset_form_page_id") ?: "")
            put("fromCategoryId", intent.getStringExtra("param_from_category_id") ?: "")
            put("fRead", if(isRead) "1" else "0")

            if (newsPushType.isNotEmpty()) {
                put("newsPushType", newsPushType)
                put("newsPushTime", newsPushTime)
            }
        }
        val pageView = r.u(this, extDataMap)
        val page = pageView.pageInfo
        SafeRunner.post(PageCacheTask(page.pageId, page.pageName, page.pageType, pageView.extDataMap))
    }

    /**
     * Runs on every imageSet emission, while the pager and its page callback are set up only on
     * the first one.
     */
    private fun bindNews(news: News) {
        findViewById<TextView>(R.id.tvCommentCount).apply {
            visibility = if (news.pingNum > 0) View.VISIBLE else View.GONE
            r.O1(this, news.pingNum)
        }
        // The pager is built once; later emissions (a comment count change) only update the count.
        if (findViewById<ViewPager2>(R.id.viewPager2).adapter != null) return
        // Sets with fewer than 4 images never get an ad; larger sets get one only if the cache has
        // an ad for slot 3.
        if (news.imgSet.size < 4) {
            this.findViewById<ViewPager2>(R.id.viewPager2).adapter =
                ImageSetPagerAdapter(this, news.imgSet, news.newsId)
        } else {
            // Missing ad fields fall back to empty strings and type 2; the item is appended to
            // news.imgSet itself, so the loaded News now holds the ad as well.
            GilosAdsCache.getAd(3)?.let {
                hasAd = true
                // 在图集末尾加入广告
                val item = ImageSetItem(
                    img = it.image ?: "",
                    type = it.type ?: 2,
                    title = it.title ?: "",
                    url = it.url ?: "",
                    isAd = true,
                    adId = it.id.toString()
                )
                news.imgSet.add(item)
            }
            this.findViewById<ViewPager2>(R.id.viewPager2).adapter =
                ImageSetPagerAdapter(this, news.imgSet, news.newsId)
        }
        // Registered only once, since a second emission returns before reaching this line.
        this.findViewById<ViewPager2>(R.id.viewPager2)
            .registerOnPageChangeCallback(ImageSetPageCallback(this, news))
    }
    /**
     * Hands the loaded set to a new comment sheet; nothing opens before the set has loaded.
     */
    private fun showCommentFragment() {
        mViewModel.imageSet.value?.let {
            ImageSetCommentFragment().apply {
                imageSet = it
            }.showCommentDialog(supportFragmentManager)
        }
    }
    /**
     * With no comments yet, the user goes straight to writing one instead of seeing an empty list.
     */
    fun onCommentClick() {
        mViewModel.imageSet.value?.let {
            if (it.pingNum > 0) {
                showCommentFragment()
            } else {
                showCommentDialog()
            }
        }
    }
    /**
     * The submit click is logged before checkLogin, so it is recorded even when login is required;
     * the dialog closes only when submitComment reports success.
     */
    private fun showCommentDialog() {
        mViewModel.imageSet.value?.let { imageSet ->
            WriteCommentDialog.show(this) { content, dialog ->
                // 埋点：提交评论
                val s  = r.u0(this)
                AnalyticsReporter.logEvent(
                    ClickReportData(s,
                        "commentImageSetBtn", "eventClickCommentImageSet", imageSet.newsId, imageSet.title,"imageSet",
                        mutableMapOf<String,String>().apply {
                            put("comments", content)
                            put("fromPageId", intent.getStringExtra("param_imageset_form_page_id") ?: "")
                            put("fromCategoryId", intent.getStringExtra("param_from_category_id") ?: "")
                        }
                    )
                )
                checkLogin {
                    mViewModel.submitComment(
                        newsId = imageSet.newsId,
                        content = content,
                        onSuccess = {
                            dialog.dismiss()
                        }
                    )
                }
            }
        }
    }

    /**
     * The requested state is the inverse of the icon's current selection; the icon itself is not
     * changed here but through the collectZanStatus observer.
     */
    private fun onCollectClick() {
        val news = mViewModel.imageSet.value ?: return
        val isCollect = !findViewById<ImageView>(R.id.ivCollect).isSelected
        val s = r.u0(this)
        AnalyticsReporter.logEvent(
            ClickReportData(s,
                if (isCollect) "imageSetCollectBtn" else "imageSetCancelCollectBtn",
                if (isCollect) "eventClickImageSetCollect" else "eventClickImageSetCancelCollect",
                news.newsId, news.title, "imageSet",
                mutableMapOf<String,String>().apply {
                    put("fromPageId", intent.getStringExtra("param_imageset_form_page_id") ?: "")
                    put("fromCategoryId", intent.getStringExtra("param_from_category_id") ?: "")
                }
            )
        )
        checkLogin {
            mViewModel.collect(isCollect)
        }
    }

    /**
     * Mirrors onCollectClick: the inverse of ivZan's selection is logged, and after the login
     * check it is sent to zan().
     */
    private fun onZanClick() {
        val news = mViewModel.imageSet.value ?: return
        val isZan = !findViewById<ImageView>(R.id.ivZan).isSelected
        val s = r.u0(this)
        AnalyticsReporter.logEvent(
            ClickReportData(s,
                if (isZan) "imageSetFavoriteBtn" else "imageSetCancelFavoriteBtn",
                if (isZan) "eventClickImageSetFavorite" else "eventClickImageSetCancelFavorite",
                news.newsId, news.title, "imageSet",
                mutableMapOf<String,String>().apply {
                    put("fromPageId", intent.getStringExtra("param_imageset_form_page_id") ?: "")
                    put("fromCategoryId", intent.getStringExtra("param_from_category_id") ?: "")
                }
            )
        )
        checkLogin {
            mViewModel.zan(isZan)
        }
    }

    /**
     * Logging out clears both icons locally without a request; logging in refetches status for the
     * loaded set.
     */
    private fun onLoginStateChanged(isLogin: Boolean) {
        if (isLogin) {
            mViewModel.imageSet.value?.newsId?.let { newsId ->
                mViewModel.loadCollectZanStatus(newsId)
            }
        } else {
            mViewModel.collectZanStatus.value = CollectZanStatus(false, false)
        }
    }

    /**
     * The "more" button passes true to offer the day/night option; the share button passes false.
     */
    private fun showOperateFragment(showDayNightMode: Boolean) {
        val news = mViewModel.imageSet.value ?: return
        ImageSetOperateFragment().apply {
            imageSet = news
            arguments = Bundle().apply {
                putBoolean("show_day_night_mode", showDayNightMode)
            }
        }.showIn(supportFragmentManager)
    }

    /**
     * The current image is saved only after write-storage permission is granted; a denial goes to
     * PermissionDeniedCallback.
     */
    private fun downloadImage() {
        val news = mViewModel.imageSet.value ?: return
        AndPermission.with(this)
            .runtime()
            .permission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            .onGranted(SaveCurrentImageCallback(this, news))
            .onDenied(PermissionDeniedCallback(this))
            .start()
    }

    /**
     * Full screen hides the title bar, bottom bar and description and shows only the download bar;
     * normal mode does the reverse.
     */
    fun updateUiVisibility() {
        if (isFullScreen) {
            findViewById<LinearLayout>(R.id.llTitle).invisible()
            findViewById<ConstraintLayout>(R.id.clBottom).invisible()
            findViewById<ImageDesShrinkView>(R.id.idsv).invisible()
            findViewById<LinearLayout>(R.id.llDownload).visible()
        } else {
            findViewById<LinearLayout>(R.id.llTitle).visible()
            findViewById<ConstraintLayout>(R.id.clBottom).visible()
            findViewById<ImageDesShrinkView>(R.id.idsv).visible()
            findViewById<LinearLayout>(R.id.llDownload).invisible()
        }
    }
}
