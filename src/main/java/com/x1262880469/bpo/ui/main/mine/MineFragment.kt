/*
 * Builds the profile tab. initView wires click handlers that open activities or web pages, with
 * some routed through requireLogin, and then draws the header once through updateUserViews.
 * updateUserViews branches on r.Y0(): when true it shows the account name and avatar parsed from
 * the cached "userInfo" JSON, and otherwise it shows the login button. onResume and
 * onHiddenChanged refresh the view model and start or stop page tracking. observeLoginState
 * subscribes to LiveEventBus keys that set the unread badges or redraw the header. Tracking tasks
 * run on one handler thread kept in SafeRunner.workThreadHandler, which the first tracking call
 * creates.
 */
package com.x1262880469.bpo.ui.main.mine

import android.annotation.SuppressLint
import android.os.Handler
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import app.ad.ActivityNavigator
import app.ad.ImageLoader
import app.ad.ImageOptions
import app.ad.MoshiHolder
import app.prefs.AppSettings
import app.language.LanguageHelper
import app.track.PageRegistry
import app.menu.FeedbackViewModel
import app.menu.OpenHistoryAction
import app.menu.OpenMessageAction
import app.menu.OpenMyCollectAction
import app.menu.OpenMyCommentAction
import app.ui.text.SizeConstants
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.RelativeGuide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmFragment
import com.x1262880469.bpo.model.bean.Unread
import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.bpo.ui.edit.EditPersonalInfoActivity
import com.x1262880469.bpo.ui.feedback.FeedbackActivity
import com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity
import com.x1262880469.bpo.ui.settings.SettingsActivity
import com.x1262880469.bpo.ui.web.WebViewActivity
import com.x1262880469.bpo.ui.web.WebViewActivity.WebModel
import kotlinx.android.synthetic.main.fragment_mine.*
import l0.w.r
import app.util.CommonHelpers
import app.report.init.PageUploadTask
import app.report.init.PageCacheTask
import app.report.init.SafeRunner

class MineFragment : BaseVmFragment<FeedbackViewModel>() {

    companion object

    @SuppressLint("SetTextI18n")
    override fun initView() {

        //登录
        tvLogin.setOnClickListener { ActivityNavigator.launchActivity(LoginRegisterActivity::class.java) }
        //个人信息编辑
        ivAvatar.setOnClickListener { ActivityNavigator.launchActivity(EditPersonalInfoActivity::class.java) }

        //消息通知
        clNotification.setOnClickListener {
            requireLogin(OpenMessageAction)
        }
        //我的收藏
        tvMyCollection.setOnClickListener { requireLogin(OpenMyCollectAction) }
        //我的评论
        tvMyComment.setOnClickListener { requireLogin(OpenMyCommentAction) }
        //历史记录
        tvHistoryRecords.setOnClickListener { requireLogin(OpenHistoryAction) }
        //系统设置
        llSettings.setOnClickListener { ActivityNavigator.launchActivity(SettingsActivity::class.java) }
        //意见反馈
        llFeedback.setOnClickListener { ActivityNavigator.launchActivity(FeedbackActivity::class.java) }
        //隐私协议
        llPrivacy.setOnClickListener {
            // The privacy, service and about pages share one URL pattern: the share URL, a hash
            // route and LanguageHelper.languageType. So the page URL follows the current language
            // type, and only the route and the title differ.
            WebViewActivity.start(WebModel("${AppSettings.shareUrl}#/privacy/${LanguageHelper.languageType}", getString(R.string.privacy_policy), 16f))
        }

        //服务协议
        llAgreement.setOnClickListener { WebViewActivity.start(WebModel("${AppSettings.shareUrl}#/service/${LanguageHelper.languageType}", getString(R.string.service_agreement), 16f)) }
        //关于我们
        llAboutUs.setOnClickListener {
            WebViewActivity.start(WebModel("${AppSettings.shareUrl}#/aboutUs/${LanguageHelper.languageType}", getString(R.string.about_us), 16f))
        }
        //去评分
        llScore.setOnClickListener { r.N0(requireContext()) }

        // Drawn once here. Later changes come in through the bus events in observeLoginState.
        updateUserViews()
    }

    /**
     * 更新用户界面(登陆/未登录)
     */
    @SuppressLint("SetTextI18n")
    private fun updateUserViews() {
        // When r.Y0() is false, the else branch also hides tvUnreadCount, so a count from the
        // earlier state is not left on screen.
        if (r.Y0()) {
            //显示个人信息
            tvLogin.visibility = View.GONE
            ivAvatar.visibility = View.VISIBLE
            tvAccount.visibility = View.VISIBLE
            // The profile comes from the cached JSON, not from the view model; a blank string
            // skips parsing, and a parse error leaves the value null until the refresh stores it.
            val userInfoJson = r.A0("sp_user_info", App.instance, "userInfo", "")
            var parsedUserInfo: UserInfo? = null
            if (userInfoJson.length > 0) {
                parsedUserInfo = try {
                    MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(userInfoJson)
                } catch (e: Exception) {
                    null
                }
            }
            // Returning here keeps tvAccount's earlier text while the account views are already
            // visible.
            val userInfo = parsedUserInfo ?: return
            // The nickname wins, then the mobile number, then an empty string. For example, a null
            // nickname with a mobile set shows the mobile.
            tvAccount.text = if (userInfo.nickname.isNullOrEmpty()) {
                if (userInfo.mobile.isNullOrEmpty()) {
                    ""
                } else {
                    userInfo.mobile
                }
            } else {
                userInfo.nickname
            }

            // Skips reloading when the URL equals the last one loaded, because this method reruns
            // on every event. The field starts null, so a first profile with a null img returns
            // without loading anything.
            if (avatarUrl == userInfo.img) {
                return
            }
            avatarUrl = userInfo.img
            //加载头像
            ImageLoader.loadImageWithOptions(ivAvatar, userInfo.img, ImageOptions().apply {
                placeholderRes = R.drawable.ic_default_avatar
                errorRes = R.drawable.ic_default_avatar
                fallbackRes = R.drawable.ic_default_avatar
                dontAnimate = true
            })
        } else {
            tvUnreadCount.visibility = View.GONE
            tvLogin.visibility = View.VISIBLE
            ivAvatar.visibility = View.GONE
            tvAccount.visibility = View.GONE
        }
    }

    /**
     * Mirrors onResume for hide/show switching, so each hide stops the tracking that the matching
     * show started.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // 不在最前端显示（隐藏了）
            onTrackPageReportStop()
        } else {
            if (r.Y0()) {
                //更新个人信息（登陆状态下）
                viewModel.refreshUserInfo()
            }
            viewModel.refreshUnread()
            onTrackPageReport()
        }
    }

    override fun onPause() {
        super.onPause()
        // A hidden fragment has already stopped tracking in onHiddenChanged. Checking isVisible
        // keeps a pause from stopping it a second time, and onResume uses the same check before
        // starting.
        if (isVisible) {
            onTrackPageReportStop()
        }
    }

    override fun onResume() {
        super.onResume()
        if (r.Y0()) {
            //更新个人信息（登陆状态下）
            viewModel.refreshUserInfo()
        }
        viewModel.refreshUnread()
        if (isVisible) {
            //启动页面埋点
            onTrackPageReport()
        }

        // Runs on every resume. The method returns at once after the stored guide count becomes
        // positive.
        showGuideView()
    }

    /**
     * 结束当前页面的埋点
     */
    private fun onTrackPageReportStop() {
        // Only a page found in PageRegistry.pages with a pageId equal to r.v0(this) gets a task.
        // With no match, nothing is posted.
        val pageName = r.v0(this)
        val pageInfo = PageRegistry.pages.firstOrNull { it.pageId == pageName }
        if (pageInfo != null) {
            // The stop task carries no extra data, unlike the start task built from extDataMap.
            val task = PageUploadTask(pageInfo.pageId, pageInfo.pageName, pageInfo.pageType, null)
            // The work-thread handler is created on first use and kept in
            // SafeRunner.workThreadHandler, so later reports reuse the same thread.
            if (SafeRunner.workThreadHandler == null) {
                val thread = CommonHelpers.startHandlerThread("big_data_work_thread")
                SafeRunner.workThreadHandler = Handler(thread.looper)
            }
            val handler = SafeRunner.workThreadHandler
                ?: throw UninitializedPropertyAccessException("lateinit property workThreadHandler has not been initialized")
            CommonHelpers.postCallback(task, handler)
        }
    }

    /**
     * 开始当前页面的埋点
     */
    private fun onTrackPageReport() {
        // Unlike the stop path, this uses the page info from r.x(this) directly, without a
        // registry lookup.
        val reportData = r.x(this)
        val pageInfo = reportData.pageInfo
        val task = PageCacheTask(pageInfo.pageId, pageInfo.pageName, pageInfo.pageType, reportData.extDataMap)
        if (SafeRunner.workThreadHandler == null) {
            val thread = CommonHelpers.startHandlerThread("big_data_work_thread")
            SafeRunner.workThreadHandler = Handler(thread.looper)
        }
        val handler = SafeRunner.workThreadHandler
            ?: throw UninitializedPropertyAccessException("lateinit property workThreadHandler has not been initialized")
        CommonHelpers.postTask(task, handler)
    }

    private fun showGuideView() {
        ////显示引导页
        if (r.A0("NewbieGuide", App.instance, "mine_guide", 0) > 0) {
            return
        }
        val builder = NewbieGuide.with(this)
        builder.alwaysShow(true)
        builder.setLabel("mine_guide")
        val guidePage = GuidePage.newInstance()
        guidePage.setBackgroundColor(r.U(R.color.colorGuideViewMask))
        // Highlights the settings entry as a small circle and places the guide layout to its left.
        guidePage.addHighLight(ivSettingEnter, HighLight.Shape.CIRCLE, SizeConstants.SMALL_DP, RelativeGuide(R.layout.layout_guide_center, Gravity.LEFT))
        builder.addGuidePage(guidePage)
        builder.setOnGuideChangedListener(object : OnGuideChangedListener {
            override fun onRemoved(guide: Controller) {}

            override fun onShowed(guide: Controller) {}
        })
        builder.show()
    }

    /**
     * The last avatar URL handed to ImageLoader, compared in updateUserViews to skip duplicate
     * loads.
     */
    private var avatarUrl: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_mine
    }

    override fun initData() {

    }

    override fun observeLoginState() {
        // Each observer is tied to this fragment's lifecycle, so updates stop when the fragment is
        // destroyed.
        super.observeLoginState()
        /**
         * 订阅消息未读数
         * */
        LiveEventBus.get("feedback_unread", Unread::class.java).observe(this, Observer { unread ->
            if (unread.notice > 0) {
                // The notice count is capped for display: 120 shows "99+" and 5 shows "5". The
                // feedback count below is shown uncapped.
                tvUnreadCount.visibility = View.VISIBLE
                tvUnreadCount.text = if (unread.notice > 99) "99+" else unread.notice.toString()
            } else {
                tvUnreadCount.visibility = View.GONE
            }
            if (unread.feedback > 0) {
                tvFeedbackBadge.visibility = View.VISIBLE
                tvFeedbackBadge.text = unread.feedback.toString()
            } else {
                tvFeedbackBadge.visibility = View.GONE
            }
        })
        /**
         * 监听登陆状态改变
         * */
        LiveEventBus.get("user_login_state_changed", Boolean::class.java).observe(this, Observer {
            // Both events ignore their payload and rerun updateUserViews, which rereads the cached
            // JSON instead.
            updateUserViews()
        })
        /**
         * 订阅用户信息更新
         * */
        LiveEventBus.get("user_info_updated", UserInfo::class.java).observe(this, Observer {
            updateUserViews()
        })
    }

    override fun viewModelClass(): Class<FeedbackViewModel> = FeedbackViewModel::class.java

}
