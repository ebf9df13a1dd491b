/*
 * Full-screen launch-ad dialog that decodes an ad from its "param_launch_ad" argument, shows it as
 * an image or a looping video from a locally cached file, and closes itself after a countdown.
 * showDialog sets App.isLoaded and shows the dialog. onViewCreated parses the JSON, records a page
 * event, and reads the countdown length from settings by file type. onResume then starts an
 * AdCountDownTimer and wires the click listeners, and onPause pauses the video and cancels the
 * timer. The countdown, the close button and openAdLink's delayed task can end the dialog;
 * closeDialog records a second page event and dismisses. onDestroyView posts
 * "on_finish_launch_video" and clears App.isLoaded. countdownSeconds is shared by all instances
 * and read when each timer is built.
 */
package com.x1262880469.bpo.ui.ad

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ui.ad.AdDialogRunnable
import app.ad.ImageLoader
import app.ad.MoshiHolder
import app.track.PageRegistry
import app.ads.GilosAdsCache
import app.ui.text.AppLogger
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.dialog.BaseDialogFragment
import com.x1262880469.bpo.model.bean.GilosAdsWrap
import com.x1262880469.bpo.thirdsdk.ads.GSYADVideoPlayer
import com.x1262880469.bpo.ui.splash.SplashActivity
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_ad.*
import androidx.fragment.app.FragmentManager
import l0.w.r
import com.shuyu.gsyvideoplayer.GSYVideoADManager
import app.report.init.PageCacheTask
import app.report.init.PageUploadTask
import app.report.init.SafeRunner

class AdFragmentDialog : BaseDialogFragment() {
    /**
     * Stays null when the argument is missing or the JSON fails to parse; openAdLink then opens
     * nothing.
     */
    private var adData: GilosAdsWrap.LaunchAdsRes? = null
    /**
     * Rebuilt on each resume and dropped on each pause, so a paused dialog never closes itself.
     * For example, pausing with 2 seconds shown restarts a 2-second timer on resume, because the
     * ticks keep countdownSeconds current.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * 关闭广告弹框
     */
    fun closeDialog() {
        GilosAdsCache.instance.launchLoad(1)

        AppLogger.log(AppLogger.logConfig, "ActivityHelper", "closeDialog", 3)

        trackAdEvent(false, null)

        // Dismissing while allowing state loss avoids the IllegalStateException that dismiss
        // throws once the host has saved its state, which a timer tick can reach.
        dismissAllowingStateLoss()
    }

    /**
     * A dim of 1.0 makes everything behind the dialog fully dark.
     */
    override fun getDimAmount(): Float {
        return 1.0f
    }

    /**
     * 埋点统计
     */
    private fun trackAdEvent(loadMainPage: Boolean, ad: GilosAdsWrap.LaunchAdsRes?) {
        // The close path posts a PageCacheTask only when r.v0 yields a page id listed in
        // PageRegistry; with no match nothing is recorded.
        if (!loadMainPage) {
            val pageId = r.v0(this)
            val pageInfo = PageRegistry.pages.firstOrNull { it.pageId == pageId }
            if (pageInfo != null) {
                SafeRunner.post(
                    PageCacheTask(
                        pageInfo.pageId,
                        pageInfo.pageName,
                        pageInfo.pageType,
                        null
                    )
                )
            }
            return
        }
        // On the display path, a decoded ad adds fromAdvertisement and advertisementId to the
        // uploaded extras; with no ad, r.x supplies the page data instead.
        if (ad != null) {
            val btgAd = ad.id.toString()
            val info =
                r.v(this, mutableMapOf("fromAdvertisement" to "Gilos", "advertisementId" to btgAd))
            SafeRunner.post(
                PageUploadTask(
                    info.pageInfo.pageId,
                    info.pageInfo.pageName,
                    info.pageInfo.pageType,
                    info.extDataMap
                )
            )
        } else {
            val data = r.x(this)
            SafeRunner.post(
                PageUploadTask(
                    data.pageInfo.pageId,
                    data.pageInfo.pageName,
                    data.pageInfo.pageType,
                    data.extDataMap
                )
            )
        }
    }

    fun showDialog(manager: FragmentManager) {
        // Set before the screen below resumes, so the short-video player holds playback while the
        // ad shows (PagerStopLambda) and goes on at "on_finish_launch_video".
        App.isLoaded = true
        super.show(manager, "AdFragmentDialog")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_ad, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Placed here rather than in closeDialog, so the event also fires when the dialog goes
        // away by other means.
        LiveEventBus.get<Boolean>(
            "on_finish_launch_video",
            Boolean::class.javaObjectType
        ).post(true)
        App.isLoaded = false
    }

    override fun onPause() {
        super.onPause()
        video_player.onVideoPause()

        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onResume() {
        super.onResume()
        // Runs in image mode too, where the player stays hidden.
        video_player.onVideoResume()

        img_ad.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@AdFragmentDialog.openAdLink()
            }

        })

        // The timer reads countdownSeconds when it is built, after onViewCreated has stored this
        // ad's setting. With no local file, or a file type other than 1 or 2, it uses whatever
        // value the last dialog or timer left, which starts at 5.
        countDownTimer = AdCountDownTimer(this)
        countDownTimer!!.start()

        video_player.setOnEventListener(object : GSYADVideoPlayer.OnEventListener {
            override fun onEvent() {
                this@AdFragmentDialog.openAdLink()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The value logged here is the one held before this ad's countdown setting is read below.
        AppLogger.log(AppLogger.logConfig, "AdFragment", "启动页广告倒计时$countdownSeconds", 2)

        // 从 Bundle 中获取参数
        val json = arguments?.getString("param_launch_ad") ?: return

        video_player.isLooping = true
        img_mute.setOnClickListener(AdButtonListener(0, this@AdFragmentDialog))
        ll_countdown.setOnClickListener(AdButtonListener(1, this@AdFragmentDialog))

        val moshi = MoshiHolder.moshi
        // A parse failure yields null instead of throwing, and the page event below still runs,
        // taking its no-ad branch.
        this.adData = try {
            val jsonAdapter = moshi.adapter(GilosAdsWrap.LaunchAdsRes::class.java)
            jsonAdapter.fromJson(json)
        } catch (e: Exception) {
            null
        }

        trackAdEvent(true, this.adData)

        adData?.let {
            val logFilePath = GilosAdsCache.instance.getLocalPath(it.url)
            AppLogger.log(AppLogger.logConfig, "AdFragment", "启动页广告地址${it.url}", 2)

            // An empty or null local path shows nothing, leaving the layout's own visibility in
            // place.
            if (!TextUtils.isEmpty(logFilePath)) {
                AppLogger.log(AppLogger.logConfig, "AdFragment", "启动页广告本地路径$logFilePath", 2)

                when (it.fileType) {
                    1 -> {
                        // The setting comes back untyped and is cast to Number, defaulting to 3
                        // seconds; a non-numeric value would throw here.
                        countdownSeconds = (r.A0(
                            "sp_settings",
                            App.instance,
                            "key_image_countdown",
                            3
                        ) as Number).toInt()
                        tv_count_down?.text = countdownSeconds.toString()
                        ll_countdown.isVisible = true

                        // A bitmap already held by App is used once and then cleared; otherwise
                        // the cached file is loaded.
                        if (App.instance.splashBitmap != null) {
                            img_ad?.setImageBitmap(App.instance.splashBitmap)
                            App.instance.splashBitmap = null
                        } else {
                            img_ad?.let { _imgAd ->
                                ImageLoader.loadImageWithOptions(_imgAd, logFilePath)
                            }
                        }
                        img_ad?.isVisible = true
                        video_player?.isVisible = false
                    }
                    2 -> {
                        countdownSeconds = (r.A0(
                            "sp_settings",
                            App.instance,
                            "key_video_countdown",
                            3
                        ) as Number).toInt()
                        tv_count_down?.text = countdownSeconds.toString()
                        ll_countdown.isVisible = true

                        video_player.setUp(
                            logFilePath,
                            true,
                            ""
                        )
                        video_player.startPlayLogic()

                        video_player?.isVisible = true
                        img_ad?.isVisible = false
                        img_mute?.isVisible = true
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * 打开广告链接
     */
    private fun openAdLink()
    {
        // The AdDialogRunnable is posted 2000 ms later on the calling thread's looper, whether or
        // not an ad link is opened below.
        Handler().postDelayed(AdDialogRunnable(this@AdFragmentDialog), 2000)

        AppLogger.e("RobinT", "启动页广告跳转地址" + adData?.detailUrl?.let { r.m(it) })

        // Null detailUrl and title become empty strings, and the splash page's id and the ad id go
        // along as the source.
        adData?.let {
            r.O0(
                requireActivity(),
                it.type,
                it.detailUrl ?: "",
                it.title ?: "",
                PageRegistry.findPageInfo(SplashActivity::class.java).pageId,
                "",
                it.id.toString()
            )
        }
    }

    /**
     *
     * 接收外面点击事件
     */
    class AdButtonListener(private val position: Int, private val host: Any) : View.OnClickListener {

        /**
         * The host is cast to AdFragmentDialog, so any other host throws ClassCastException.
         * Position 0 toggles mute, 1 closes, and any other position throws NullPointerException.
         */
        override fun onClick(view: View?) {
            when (position) {
                0 -> {
                    val player = (host as AdFragmentDialog).video_player
                    // The flipped mute flag goes to the shared GSYVideoADManager, and the icon
                    // then follows the player's muteStatus.
                    player.mute = !player.mute
                    GSYVideoADManager.instance().setNeedMute(player.mute)
                    host.img_mute.setImageResource(if (host.video_player.muteStatus) R.drawable.icon_volume_close else R.drawable.icon_volume_open)
                    AppLogger.log(AppLogger.logConfig, "RobinT", "按了静音键", 2)
                }
                1 -> {
                    (host as AdFragmentDialog).closeDialog()
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }

    }

    /**
     * The total is taken from the shared counter at construction, ticking every second; for
     * example, 3 gives a 3000 ms timer.
     */
    class AdCountDownTimer(dialog: AdFragmentDialog) :
        CountDownTimer(countdownSeconds * 1000L, 1000) {

        /**
         * Held weakly so a running timer does not keep a dismissed dialog alive; once it is
         * collected, ticks and the finish call do nothing.
         */
        private val dialogRef = WeakReference(dialog)

        override fun onTick(millisUntilFinished: Long) {
            // The shared counter is the whole seconds left; e.g. starting from 3 the first tick
            // shows 3, and onFinish closes the dialog after the third second.
            countdownSeconds = ((millisUntilFinished + 999) / 1000).toInt()
            AppLogger.e("RobinT", "启动页广告倒计时$countdownSeconds")
            if (countdownSeconds <= 0) {
                dialogRef.get()?.closeDialog()
            } else {
                dialogRef.get()?.tv_count_down?.text = countdownSeconds.toString()
            }
        }

        override fun onFinish() {
            // Closes the dialog once the full time has passed.
            dialogRef.get()?.closeDialog()
        }
    }

    companion object {
        /**
         * Shared by every dialog and timer; written by onViewCreated from settings and by each
         * tick.
         */
        var countdownSeconds = 5
    }
}
