/*
 * Builds one page of the short-video pager from its arguments in initView, seeds the view model in
 * initData, and binds view-model and event-bus updates to the views in observeLoginState. Playback
 * starts from onResume: the first visit shows the double-tap guide and plays once it is removed,
 * and later visits go straight to the mobile-data check, which plays at once or after a dialog.
 * Touches on the player go through PlayerGestureListener. Like and collect presses pass through
 * requireLogin with the state they should change to.
 */
package com.x1262880469.bpo.ui.play.pager

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.play.pager.action.GuideRemovedListener
import app.play.pager.action.PagerDismissCallback
import app.play.pager.action.PagerFinishLambda
import app.play.pager.action.PagerLoadLambda
import app.play.pager.action.PagerRefreshLambda
import app.play.pager.action.PagerStopLambda
import app.play.pager.action.PlayVideoViewModel
import app.prefs.AppSettings
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.jeremyliao.liveeventbus.LiveEventBus
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmFragment
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.play.pager.comment.VideoCommentFragment
import com.x1262880469.bpo.ui.play.pager.player.SmallVideoPlayer
import com.x1262880469.bpo.ui.play.pager.share.ShareVideoFragment
import l0.w.r

/**
 * 小视频播放页：一页一个视频（参数 "param_video"，来源页 "fromPageId"）。
 * 当前页 onResume 时先检查移动网络，再开始或继续播放；点赞、收藏需要登录，评论和分享以 BottomSheet 打开。
 * 广告视频（isAd）只显示广告链接。
 */
class PlayVideoPagerFragment : BaseVmFragment<PlayVideoViewModel>() {

    /** 视频播放完（完读）时回调 */
    var onGuideFinished: (() -> Unit)? = null

    /** 本次显示已检查过移动网络（弹框期间为 true，弹框关闭后清除） */
    var networkChecked = false

    /** 已请求播放，暂停后（如启动广告结束）需要继续 */
    var needResume = false

    /**
     * Left unset when the page has no video argument; initData, onResume and the login observer
     * check isInitialized and then do nothing.
     */
    private lateinit var mVideo: Video
    private var fromPageId = ""

    override fun viewModelClass(): Class<PlayVideoViewModel> = PlayVideoViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.fragment_play_video_pager

    /**
     * Looked up on each access, so it is null once the view is gone, and callers skip their work
     * then.
     */
    private val player: SmallVideoPlayer?
        get() = view?.findViewById(R.id.smallVideoPlayer)

    override fun initView() {
        mVideo = arguments?.getParcelable("param_video") ?: return
        fromPageId = arguments?.getString("fromPageId") ?: ""
        val root = requireView()
        root.findViewById<ImageView>(R.id.ivBack).setOnClickListener { activity?.finish() }
        root.findViewById<TextView>(R.id.tvTitle).text = mVideo.title
        root.findViewById<SmallVideoPlayer>(R.id.smallVideoPlayer).apply {
            setUp(mVideo.video, true, mVideo.title)
            // Runs the completion callback before restarting, each time the player reports the
            // video finished.
            onPlayComplete = {
                onGuideFinished?.invoke()
                // 短视频循环播放
                startPlayLogic()
            }
            setOnTouchListener(PlayerGestureListener(this@PlayVideoPagerFragment).detector)
        }
        if (mVideo.isAd) {
            // 广告：隐藏点赞、收藏、评论、分享，显示广告链接
            root.findViewById<View>(R.id.llActions).visibility = View.GONE
            root.findViewById<TextView>(R.id.tvLearnMore).apply {
                visibility = View.VISIBLE
                setOnClickListener { openAd() }
            }
        } else {
            root.findViewById<TextView>(R.id.tvLearnMore).visibility = View.GONE
            root.findViewById<View>(R.id.ivZan).setOnClickListener { onZanClick() }
            root.findViewById<View>(R.id.ivCollect).setOnClickListener { onCollectClick() }
            root.findViewById<View>(R.id.ivComment).setOnClickListener { showCommentFragment() }
            root.findViewById<View>(R.id.ivShare).setOnClickListener { showShareFragment() }
        }
    }

    override fun initData() {
        if (!this::mVideo.isInitialized) return
        viewModel.videoDetail.value = mVideo
        if (!mVideo.isAd && r.Y0()) {
            viewModel.loadCollectZanStatus()
        }
    }

    override fun observeLoginState() {
        super.observeLoginState()
        viewModel.videoDetail.observe(viewLifecycleOwner) {
            val root = view ?: return@observe
            r.O1(root.findViewById(R.id.tvZanCount), it.zan)
            r.O1(root.findViewById(R.id.tvCollectCount), it.collect)
            r.O1(root.findViewById(R.id.tvCommentCount), it.pingNum)
        }
        viewModel.collectZanStatus.observe(viewLifecycleOwner) {
            val root = view ?: return@observe
            root.findViewById<ImageView>(R.id.ivZan).isSelected = it.zan
            root.findViewById<ImageView>(R.id.ivCollect).isSelected = it.collect
        }
        LiveEventBus.get("user_login_state_changed", Boolean::class.javaObjectType).observe(viewLifecycleOwner) {
            // 登录后重新加载点赞、收藏状态
            if (it && this::mVideo.isInitialized && !mVideo.isAd) viewModel.loadCollectZanStatus()
        }
        // Passes the comment's aid with +1 on publish here and -1 on delete below.
        LiveEventBus.get("on_main_comment_published", ArticleVideoComment::class.java).observe(viewLifecycleOwner) {
            viewModel.updatePingNum(it.aid, 1)
        }
        LiveEventBus.get("on_main_comment_deleted", ArticleVideoComment::class.java).observe(viewLifecycleOwner) {
            viewModel.updatePingNum(it.aid, -1)
        }
        LiveEventBus.get("on_finish_launch_video", Boolean::class.javaObjectType).observe(viewLifecycleOwner) {
            // 启动广告结束后继续当前页的播放；延后一步，等广告对话框清除 App.isLoaded
            view?.post { if (needResume && isResumed) startPlay() }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!this::mVideo.isInitialized) return
        // The guide and the network check never both start on one resume; when the guide shows,
        // its removal listener starts the check later.
        if (isGuideShown()) {
            checkNetworkAndPlay()
        } else {
            showGuide()
        }
    }

    override fun onPause() {
        super.onPause()
        // Whenever the page leaves the foreground the video pauses; onResume or a single tap
        // starts it again through the network check.
        player?.onVideoPause()
    }

    override fun onDestroyView() {
        // The player is released before the superclass tears the view down, while the player
        // getter can still find it.
        player?.release()
        super.onDestroyView()
    }

    /**
     * 移动网络下（未开启“非Wi-Fi播放视频”且本次运行未确认过）先弹框确认，确认后播放，取消则退出页面。
     */
    private fun checkNetworkAndPlay() {
        // While the flag is set this returns at once, so repeated resumes or taps do not stack
        // dialogs.
        if (networkChecked) return
        r.t1(context)
        if (r.netInfoType == 1 && !AppSettings.isNotWifiModePlayVideo() && AppSettings.showMobileDataWarning) {
            val activity = activity ?: return
            networkChecked = true
            CommonDialogFragment().apply {
                messageRes = R.string.use_mobile_traffic_data_resume_play
                positiveRes = R.string.resume_play
                positiveAction = PagerDismissCallback(this@PlayVideoPagerFragment, { startPlay() }, activity)
                negativeRes = R.string.cancel
                negativeAction = PagerFinishLambda(this@PlayVideoPagerFragment, { startPlay() }, activity)
            }.showDialog(childFragmentManager)
        } else {
            startPlay()
        }
    }

    private fun startPlay() {
        // Playing is delegated to a PagerStopLambda built from this fragment and run at once.
        PagerStopLambda(this).invoke()
    }

    /**
     * Uses the same GUIDE_LABEL that showGuide gives NewbieGuide; changing one without the other
     * breaks the link between showing the guide and skipping it.
     */
    private fun isGuideShown(): Boolean = r.A0("NewbieGuide", requireContext(), GUIDE_LABEL, 0) > 0

    /**
     * 首次进入时显示双击点赞的引导，引导关闭后再开始播放
     */
    private fun showGuide() {
        // Playback waits for the guide: the removal listener starts the network check, and only if
        // the page is still resumed by then.
        NewbieGuide.with(this)
            .setLabel(GUIDE_LABEL)
            .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.layout_video_guide))
            .setOnGuideChangedListener(GuideRemovedListener { if (isResumed) checkNetworkAndPlay() })
            .show()
    }

    fun onZanClick() {
        // A missing status counts as not liked, so the first press asks for a like; the wanted
        // state, not the current one, goes to PagerRefreshLambda.
        val zan = viewModel.collectZanStatus.value?.zan ?: false
        requireLogin(PagerRefreshLambda(this, !zan))
    }

    private fun onCollectClick() {
        val collect = viewModel.collectZanStatus.value?.collect ?: false
        requireLogin(PagerLoadLambda(this, !collect))
    }

    private fun showCommentFragment() {
        VideoCommentFragment().apply {
            // The comment sheet gets the latest detail, with its updated counts, and falls back to
            // the argument video when none is set.
            arguments = Bundle().apply { putParcelable("param_video", this@PlayVideoPagerFragment.viewModel.videoDetail.value ?: mVideo) }
        }.show(childFragmentManager, false)
    }

    private fun showShareFragment() {
        ShareVideoFragment().apply {
            // The share sheet reads the argument video under the key "video", not "param_video".
            arguments = Bundle().apply { putParcelable("video", mVideo) }
        }.showFragment(childFragmentManager)
    }

    private fun openAd() {
        // A missing activity, or a null or empty ad URL, ends the call silently; a missing type
        // becomes 0, and a missing title or ad id becomes an empty string.
        val activity = activity ?: return
        val url = mVideo.adUrl ?: return
        if (url.isEmpty()) return
        r.O0(activity, mVideo.type ?: 0, url, mVideo.title ?: "", fromPageId, "", mVideo.adId ?: "")
    }

    /**
     * 单击暂停或继续播放，双击点赞（广告不响应双击）
     */
    private class PlayerGestureListener(private val fragment: PlayVideoPagerFragment) :
        GestureDetector.SimpleOnGestureListener() {

        /**
         * Built in initView while the fragment is attached, because requireContext is read here at
         * construction.
         */
        private val gestureDetector = GestureDetector(fragment.requireContext(), this)

        /**
         * Hands every touch to the detector and returns the detector's answer as the listener's
         * result.
         */
        val detector = View.OnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }

        /**
         * Claiming ACTION_DOWN makes the touch listener consume it, so the later events of the
         * gesture keep arriving and taps and double taps can be detected.
         */
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val player = fragment.player ?: return false
            if (player.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
                player.onVideoPause()
            } else {
                // Any state other than playing goes through the network check, which does nothing
                // while its dialog is up.
                fragment.checkNetworkAndPlay()
            }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (fragment.mVideo.isAd) return false
            // 双击只点赞，不取消
            if (fragment.viewModel.collectZanStatus.value?.zan != true) fragment.onZanClick()
            return true
        }
    }

    companion object {
        private const val GUIDE_LABEL = "small_video_guide"
    }
}
