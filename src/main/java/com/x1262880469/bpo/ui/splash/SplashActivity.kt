/*
 * Runs the launch screen: it hides the system bars, reports the launch page, asks for location
 * permission on first run, and then opens MainActivity. Work is split across lifecycle callbacks.
 * onCreate reports the launch with its ad context, and onPause reports the page upload.
 * onWindowFocusChanged decides when to leave, and onStop always finishes the screen.
 * startMainActivities reads the scheme and push extras from the launching intent. It uses the
 * three build*Intent helpers to put an optional detail screen on top of MainActivity, and each
 * helper logs a click event before returning its intent.
 */
package com.x1262880469.bpo.ui.splash

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import app.ad.MoshiHolder
import app.ads.GilosAdsCache
import app.language.LanguageHelper
import app.prefs.AppSettings
import app.report.init.PageCacheTask
import app.report.init.PageUploadTask
import app.report.init.SafeRunner.runOnWorkThread
import app.track.AnalyticsReporter
import app.track.PageRegistry
import app.report.data.ClickReportData
import app.ui.text.AppLogger
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.GilosAdsWrap
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.thirdsdk.location.LocationActivity
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.main.MainActivity
import com.x1262880469.bpo.ui.play.PlaySmallVideoActivity
import l0.w.r
import com.shuyu.gsyvideoplayer.GSYVideoManager

// 启动闪屏
class SplashActivity : LocationActivity() {

    companion object {}

    /**
     * Supplies the layout that the LocationActivity base class inflates for this screen.
     */
    override fun getLayoutResId() = R.layout.activity_splash

    override fun isNavBarColorEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so the check below needs no null test.
        val pushType = intent?.getStringExtra("pushType") ?: ""
        // 被带到前台且不是推送启动时直接关闭
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0 && pushType.isEmpty()) {
            finish()
            return
        }
        // Hides both the navigation bar and the status bar while the splash is visible.
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        AppLogger.log("JessieK", "SplashActivity")
        try {
            // 提前创建WebView
            WebView(this)
            reportLaunchEvent(true)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Stores the current time in milliseconds as nextLaunchRequestTime in AppSettings.
        AppSettings.nextLaunchRequestTime = System.currentTimeMillis()
    }

    /**
     * Views are looked up lazily and cached by id. Kotlin's getOrPut treats a null value as
     * absent, so an id whose findViewById returned null is looked up again on every call.
     */
    override fun findCachedView(viewId: Int): View? {
        val viewCache22 = viewCache22 ?: hashMapOf<Int, View?>().also {
            viewCache22 = it
        }
        return viewCache22.getOrPut(viewId) {
            findViewById(viewId)
        }
    }

    /**
     * Created on the first findCachedView call, not at construction.
     */
    private var viewCache22: HashMap<Int, View?>? = null

    override fun onDestroy() {
        super.onDestroy()
        // Releases every player that the GSY video manager still holds when this screen is
        // destroyed.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        // Sends the page-upload report (the false branch) every time the screen loses the
        // foreground.
        reportLaunchEvent(false)
    }

    override fun onStop() {
        super.onStop()
        // The splash never stays in the back stack: once it is hidden, for example behind
        // MainActivity, it finishes.
        finish()
    }

    /**
     * Guards the permission request so that repeated focus changes show it only once per instance.
     */
    private var requested: Boolean = false

    /**
     * With false, it reports the current page through PageUploadTask, and only if the id from r.u0
     * matches a PageRegistry entry. With true, it queues a PageCacheTask. That task is built with
     * ad context when a stored launch ad exists, and from r.w otherwise. Both tasks run through
     * runOnWorkThread.
     */
    fun reportLaunchEvent(isRequestAd: Boolean) {
        if (isRequestAd.not()) {
            val curPageId = r.u0(this)
            val model =
                PageRegistry.pages.find { it.pageId == curPageId }
            // If no registered page matches, nothing is reported.
            if (model != null) {
                val dataReportTask = PageUploadTask(
                    model.pageId,
                    model.pageName,
                    model.pageType,
                    null
                )
                runOnWorkThread(dataReportTask)
            }
        } else {
            val adsJson = AppSettings.getLaunchAd()
            // A null or empty stored ad string takes the plain branch below.
            if (!TextUtils.isEmpty(adsJson)) {
                val ads = try {
                    // JSON that cannot be parsed yields null instead of throwing, so a stored ad
                    // still takes this branch.
                    MoshiHolder.moshi.adapter(GilosAdsWrap.LaunchAdsRes::class.java).fromJson(adsJson)
                } catch (e: Exception) {
                    null
                }
                // For example, an ad id of 42 gives "42". A failed parse or a missing id gives an
                // empty advertisementId.
                val adsId = ads?.id?.toString() ?: ""
                val pageModel =
                    r.u(
                        this,
                        mutableMapOf("fromAdvertisement" to "Gilos", "advertisementId" to adsId)
                    )
                val pageDataReportTask = PageCacheTask(
                    pageModel.pageInfo.pageId,
                    pageModel.pageInfo.pageName,
                    pageModel.pageInfo.pageType,
                    pageModel.extDataMap
                )
                runOnWorkThread(pageDataReportTask)
            } else {
                val pageModel = r.w(this)
                val pageDataReportTask = PageCacheTask(
                    pageModel.pageInfo.pageId,
                    pageModel.pageInfo.pageName,
                    pageModel.pageInfo.pageType,
                    pageModel.extDataMap
                )
                runOnWorkThread(pageDataReportTask)
            }

        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val savedCountry = LanguageHelper.getSaveCountry()
        // -1 from getSaveCountry selects the permission path. There, both the granted and the
        // denied callback open MainActivity, and only the ON_GRANTED_LOCATION flag differs. This
        // path runs once, whether focus was gained or lost.
        if (savedCountry == -1) {
            if (requested.not()) {
                requested = true
                val onGrantedAction = { startMainActivities(true) } // onGranted
                val onDeniedAction = { startMainActivities(false) } // onDenied
                requestPermission(onGrantedAction, onDeniedAction)
            }
        } else {
            AppLogger.print(AppLogger.config, "JessieK", "onWindowFocusChanged intoMain", 2)
            // On the saved-country path, leaving waits until the window actually gains focus. Each
            // focus gain preloads ads and launches again.
            if (hasFocus) {
                GilosAdsCache.startPreloadAds()
                startMainActivities(true)
            }
        }
    }

    /**
     * Source 1 marks a notification and source 16 a shared link. Any other source gives empty
     * button and event ids and no from-page extra. JSON that fails to parse still yields an intent
     * that carries a null news object. An exception during logging or intent building returns
     * null, and the caller then launches MainActivity alone.
     */
    fun buildNewsIntent(
        data: String?,
        source: Int,
        pushType: String,
        pushTime: String
    ): Intent? {
        val newsStr = data ?: ""
        val news = try {
            MoshiHolder.moshi.adapter(News::class.java).fromJson(newsStr)
        } catch (e: Exception) {
            null
        }
        return try {
            val newsButtonId = when (source) {
                1 -> "notificationNewsBtn"
                16 -> "shareLinkNewsBtn"
                else -> ""
            }
            val eventCode = when (source) {
                1 -> "eventClickNotificationNews"
                16 -> "eventClickShareLinkNews"
                else -> ""
            }
            AnalyticsReporter.logEvent(
                ClickReportData(
                    "",
                    newsButtonId,
                    eventCode,
                    news?.newsId,
                    news?.title,
                    "news",
                    if (pushType.isNotEmpty()) {
                        mutableMapOf(
                            "newsPushType" to pushType,
                            "newsPushTime" to pushTime
                        )
                    } else {
                        linkedMapOf()
                    }
                )
            )
            Intent(this, NewsDetailActivity::class.java).apply {
                putExtra("param_news", news)
                if (source == 1) {
                    putExtra("param_news_form_page_id", "from_push")
                } else if (source == 16) {
                    putExtra("param_news_form_page_id", "from_link")
                }
                putExtra("param_push_type", pushType)
                putExtra("param_push_time", pushTime)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Follows buildNewsIntent step by step. The differences are that the payload is parsed with
     * the News adapter, the intent targets ImageSetActivity with FLAG_ACTIVITY_CLEAR_TOP, and it
     * uses the imageset extra keys.
     */
    fun buildImageSetIntent(
        data: String?,
        source: Int,
        pushType: String,
        pushTime: String
    ): Intent? {
        val imageSetStr = data ?: ""
        val imageSet = try {
            MoshiHolder.moshi.adapter(News::class.java).fromJson(imageSetStr)
        } catch (e: Exception) {
            null
        }
        return try {
            val imageSetButtonId = when (source) {
                1 -> "notificationImageSetBtn"
                16 -> "shareLinkImagesetBtn"
                else -> ""
            }
            val eventCode = when (source) {
                1 -> "eventClickNotificationImageSet"
                16 -> "eventClickShareLinkImageset"
                else -> ""
            }
            AnalyticsReporter.logEvent(
                ClickReportData(
                    "",
                    imageSetButtonId,
                    eventCode,
                    imageSet?.newsId,
                    imageSet?.title,
                    "imageSet",
                    if (pushType.isNotEmpty()) {
                        mutableMapOf(
                            "newsPushType" to pushType,
                            "newsPushTime" to pushTime
                        )
                    } else {
                        linkedMapOf()
                    }
                )
            )
            Intent(this, ImageSetActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("param_imageset", imageSet)
                if (source == 1) {
                    putExtra("param_imageset_form_page_id", "from_push")
                } else if (source == 16) {
                    putExtra("param_imageset_form_page_id", "from_link")
                }
                putExtra("param_push_type", pushType)
                putExtra("param_push_time", pushTime)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Follows buildNewsIntent but parses a Video. It targets PlaySmallVideoActivity with CLEAR_TOP
     * and an extra play target. The reported id comes from calling toString on the nullable video
     * id.
     */
    fun buildVideoIntent(
        data: String?,
        source: Int,
        pushType: String,
        pushTime: String
    ): Intent? {
        val videoInfoStr = data ?: ""
        val videoInfo = try {
            MoshiHolder.moshi.adapter(Video::class.java).fromJson(videoInfoStr)
        } catch (e: Exception) {
            null
        }
        return try {
            val videoButtonId = when (source) {
                1 -> "notificationVideoBtn"
                16 -> "shareLinkVideoBtn"
                else -> ""
            }
            val eventCode = when (source) {
                1 -> "eventClickNotificationVideo"
                16 -> "eventClickShareLinkVideo"
                else -> ""
            }
            AnalyticsReporter.logEvent(
                ClickReportData(
                    "",
                    videoButtonId,
                    eventCode,
                    videoInfo?.id.toString(),
                    videoInfo?.title,
                    "video",
                    if (pushType.isNotEmpty()) {
                        mutableMapOf(
                            "newsPushType" to pushType,
                            "newsPushTime" to pushTime
                        )
                    } else {
                        linkedMapOf()
                    }
                )
            )
            Intent(this, PlaySmallVideoActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("param_single_small_video", videoInfo)
                putExtra("param_target", "play_single_small_video")
                if (source == 1) {
                    putExtra("param_video_form_page_id", "from_push")
                } else if (source == 16) {
                    putExtra("param_video_form_page_id", "from_link")
                }
                putExtra("param_push_type", pushType)
                putExtra("param_push_time", pushTime)
            }
        } catch (e: Exception) {
            null
        }

    }

    /**
     * 启动MainActivity，为它加上清除栈顶的flag
     */
    fun startMainActivities(grantedLocation: Boolean) {
        // SINGLE_TOP with CLEAR_TOP brings back an existing MainActivity instead of stacking a
        // second one.
        val mainIntent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("ON_GRANTED_LOCATION", grantedLocation)
        }
        // The default is MainActivity alone. A detail intent is added only when a builder returns
        // non-null.
        var intents = arrayOf(mainIntent)
        val schemeType = intent?.getStringExtra("schemeType")
        val schemeData = intent?.getStringExtra("schemeData")
        val facebookType = intent?.getStringExtra("type")
        val facebookData = intent?.getStringExtra("data")
        val pushType = intent?.getStringExtra("pushType") ?: ""
        val pushTime = intent?.getStringExtra("pushTime") ?: ""
        if (pushType.isNotEmpty()) {
            // Any non-empty push type sets dismissAdOnResume on the App instance before routing.
            App.instance.dismissAdOnResume = true
            AppLogger.print(AppLogger.config, "ActivityHelper", "fromPush=true", 3)
        }
        // Scheme links are reported as source 16 with no push type or time. Values other than "1",
        // "2" and "3" leave only MainActivity.
        if (schemeType != null) {
            when (schemeType) {
                "1" -> {
                    // news
                    buildNewsIntent(schemeData, 16, "", "")?.let { secondIntent ->
                        intents = arrayOf(mainIntent, secondIntent)
                    }
                }
                "2" -> {
                    // video
                    buildVideoIntent(schemeData, 16, "", "")?.let { secondIntent ->
                        intents = arrayOf(mainIntent, secondIntent)
                    }
                }
                "3" -> {
                    // imageset
                    buildImageSetIntent(schemeData, 16, "", "")?.let { secondIntent ->
                        intents = arrayOf(mainIntent, secondIntent)
                    }
                }
            }
        }
        // These extras are handled after the scheme extras. If both resolve to an intent, this one
        // replaces the scheme's detail screen. It is reported as source 1 and carries the push
        // type and time.
        if (facebookType != null) {
            when (facebookType) {
                "1" -> {
                    // news
                    buildNewsIntent(
                        facebookData,
                        1,
                        pushType,
                        pushTime
                    )?.let { secondIntent ->
                        intents = arrayOf(mainIntent, secondIntent)
                    }
                }
                "2" -> {
                    // video
                    buildVideoIntent(
                        facebookData,
                        1,
                        pushType,
                        pushTime
                    )?.let { secondIntent ->
                        intents = arrayOf(mainIntent, secondIntent)
                    }
                }
                "3" -> {
                    // imageset
                    buildImageSetIntent(
                        facebookData,
                        1,
                        pushType,
                        pushTime
                    )?.let { secondIntent ->
                        intents = arrayOf(mainIntent, secondIntent)
                    }
                }
            }
        }
        // MainActivity sits at the bottom, so pressing back from a detail screen lands on the main
        // screen.
        startActivities(intents, null)
    }
}
