/*
 * Hosts the main screen. initFragments maps tab positions to Home, Video, Game and Mine fragments
 * for the mode in AppSettings.defaultTabMode, initView builds matching jpTabBar titles and icons,
 * and switchToFragment hides the visible fragment and adds or shows the chosen one in
 * R.id.vContent. Without a chosen country (getCountryType() == -1) it shows only position 0 and
 * opens CountryDialog. onCreate registers ADService.cleanupReceiver and schedules an immediate
 * exact alarm that sends its broadcast; onDestroy cancels that alarm. observeLoginState wires
 * LiveEventBus channels to ActivityObserver and GlobalEventObserver, onResume may run a
 * NewbieGuide walkthrough before tabBarInitializer, and App.enabled plus stored flags gate the
 * update check and the checkPermissions prompts.
 */
package com.x1262880469.bpo.ui.main

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.RelativeGuide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kys.busiya.mytabbar.JPTabItem
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import app.ads.GilosAdsCache
import com.x1262880469.bpo.base.BaseVmActivity
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.country.CountryDialog
import app.ui.binding.ClickUtils
import app.language.LanguageHelper
import com.x1262880469.bpo.model.bean.Unread
import app.prefs.AppSettings
import com.x1262880469.bpo.ui.main.game.GameFragment
import ui.home.channel.ChannelSortHandler as ChannelChangeCallback
import ui.home.channel.CategoryPageSelector as ChannelClickCallback
import com.x1262880469.bpo.ui.main.home.HomeFragment
import com.x1262880469.bpo.ui.main.home.news.channel.NewsChannelEditFragment
import com.x1262880469.bpo.ui.main.mine.MineFragment
import com.x1262880469.bpo.ui.main.video.VideoFragment
import app.update.UpdateHelper
import com.x1262880469.bpo.util.ADService
import app.ui.text.SizeConstants as Dimens
import app.play.pager.action.GuideRemovedListener as FirstEventCallback
import app.play.pager.action.GuideRemovedListener as SecondEventCallback
import app.ui.text.AppLogger as Logger
import app.ui.text.NotificationSettingsLambda
import app.ui.text.XiaomiAutoStartAction
import kotlinx.android.synthetic.main.activity_main.*
import l0.w.r
import java.util.Locale

class MainActivity : BaseVmActivity<MainViewModel>() {

    override fun viewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    override fun getLayoutResId() = R.layout.activity_main

    /**
     * Wall-clock time of the last back press that did not exit. It is zero until the first press,
     * so the first press always falls outside the 2000 ms window.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Maps tab position to fragment and is built by initFragments. The keys are the indexes that
     * switchToFragment takes, and as strings they are the fragment tags. In every mode, position 0
     * is HomeFragment and the highest key is MineFragment. closeEditDialog, editChannel,
     * goToSearch and the last-tab selection in initView rely on that layout. Only modes 1–4 assign
     * the map, which is why onResume checks isInitialized first.
     */
    private lateinit var fragments: Map<Int, Fragment>
    /**
     * Assigned once in showCountryDialog and never cleared in this class, so at most one
     * CountryDialog is shown per activity instance.
     */
    private var countryDialog: CountryDialog? = null
    /**
     * Copied from the IS_BACK_MINE extra in onCreate. When true, initView selects the last tab
     * (MineFragment) and onResume skips the guide.
     */
    private var backToMine = false

    /**
     * Exits only on a second press within 2000 ms. A press at 10000 ms followed by one at 11500 ms
     * (gap 1500) calls super. A follow-up at 12500 ms (gap 2500) instead passes
     * R.string.press_exit to r.U1 again and restarts the window.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime < 2000) {
            super.onBackPressed()
        } else {
            r.U1(R.string.press_exit)
            lastBackPressTime = currentTime
        }
    }

    /**
     * After the framework restores state, this launches MainActivity again via start. That intent
     * carries IS_BACK_MINE false, so the launched instance selects tab 0.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        start(this)
    }

    companion object Launcher {

        /**
         * isBackMine travels as the IS_BACK_MINE extra, which onCreate copies into backToMine
         * before the base onCreate runs.
         */
        fun start(context: Context, isBackMine: Boolean = false) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                putExtra("IS_BACK_MINE", isBackMine)
            })
        }

        /**
         * Static flag set to true by GlobalEventObserver for "on_change_language" events; nothing
         * in this class reads or resets it.
         */
        var languageChanged = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing 0 for both animations suppresses the transition animation when this activity
        // appears.
        overridePendingTransition(0, 0)
        // The language configuration and backToMine are both set before super.onCreate, so they
        // are in place before the base class's onCreate runs.
        LanguageHelper.updateConfiguration(this)
        intent?.let {
            backToMine = it.getBooleanExtra("IS_BACK_MINE", false)
        }
        super.onCreate(savedInstanceState)
        // The receiver is registered on the application object. Its filter action equals the
        // action of the PendingIntent below, which is how the alarm's broadcast reaches
        // ADService.cleanupReceiver.
        val filter = IntentFilter().apply { addAction("com.x1262880469.bpo_AD_ACTION") }
        App.instance.registerReceiver(ADService.cleanupReceiver, filter)
        // Uses request code 0 and flags 0. The PendingIntent is kept in ADService.alarmIntent so
        // onDestroy can cancel the alarm with the same object.
        ADService.alarmIntent = PendingIntent.getBroadcast(
            App.instance,
            0,
            Intent().apply { action = "com.x1262880469.bpo_AD_ACTION" }, 0
        )
        // On API 23+, setExactAndAllowWhileIdle lets the alarm fire even in Doze; older versions
        // use setExact. The trigger time is the current elapsedRealtime, so the broadcast is due
        // immediately, and ELAPSED_REALTIME_WAKEUP wakes the device if needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ADService.getAlarmManager().setExactAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(),
                ADService.alarmIntent
            )
        } else {
            ADService.getAlarmManager().setExact(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(),
                ADService.alarmIntent
            )
        }
        Logger.e("AppTrace", "主页面开启")
    }

    override fun onDestroy() {
        overridePendingTransition(0, 0)
        ADService.getAlarmManager().cancel(ADService.alarmIntent) // 取消任务
        Logger.e("AppTrace", "主页面关闭")
        super.onDestroy()
    }

    /**
     * The guide is considered only once a country is chosen and fragments exist. With backToMine
     * set or the guide already shown, tabBarInitializer runs at once; otherwise it is handed to
     * GuideRemovedListener (both aliases at the two setOnGuideChangedListener calls name that
     * class) instead of being called here. If the home view lacks vTabTip, the tab icon is null,
     * or the country type is neither 1 nor 2, neither the guide nor tabBarInitializer runs on this
     * resume.
     */
    override fun onResume() {
        super.onResume()
        if (LanguageHelper.getCountryType() != -1) {
            val tabBarInitializer = TabBarInitializer(this)
            val targetShape = HighLight.Shape.CIRCLE
            if (::fragments.isInitialized) {
                when {
                    backToMine -> {
                        Logger.e("AppTrace", "从我的界面返回")
                        tabBarInitializer()
                    }
                    AppSettings.isMainGuideShown() -> {
                        Logger.e("AppTrace", "已经引导过")
                        tabBarInitializer()
                    }
                    else -> {
                        val homeFragment = fragments[0]
                        homeFragment?.view?.findViewById<View>(R.id.vTabTip)?.let { tabTip ->
                            val childAt = jpTabBar.getChildAt(1) as JPTabItem? ?: return
                            // Country type 1 gets three pages and also needs tvSearch in the home
                            // view. Type 2 gets two pages without the search box.
                            childAt.iconView?.let { iconView ->
                                if (LanguageHelper.getCountryType() == 1) {
                                    val tvSearch = homeFragment.view?.findViewById<View>(R.id.tvSearch)
                                    if (tvSearch != null) {
                                        // search box, home tab tip and second tab icon
                                        val builder = NewbieGuide.with(this@MainActivity)
                                        // alwaysShow(true) makes NewbieGuide show the pages
                                        // whenever show() is called, regardless of its own record
                                        // for the "main_guide" label. Whether the guide appears is
                                        // therefore decided by the isMainGuideShown check above.
                                        builder.alwaysShow(true)
                                        builder.setLabel("main_guide")
                                        val searchTarget = GuidePage.newInstance()
                                        searchTarget.setBackgroundColor(r.U(R.color.tab_tip_target_color))
                                        // The third argument comes from r.E(-5) for the search
                                        // highlight, while the tab highlights use Dimens.SMALL_DP.
                                        searchTarget.addHighLight(
                                            tvSearch,
                                            targetShape,
                                            r.E(-5),
                                            RelativeGuide(R.layout.tab_guide_1, Gravity.BOTTOM)
                                        )
                                        builder.addGuidePage(searchTarget)
                                        val homeTabTarget = GuidePage.newInstance()
                                        homeTabTarget.setBackgroundColor(r.U(R.color.tab_tip_target_color))
                                        homeTabTarget.addHighLight(
                                            tabTip,
                                            targetShape,
                                            Dimens.SMALL_DP,
                                            RelativeGuide(R.layout.main_tab_guide_1, Gravity.LEFT)
                                        )
                                        builder.addGuidePage(homeTabTarget)
                                        val homeTarget = GuidePage.newInstance()
                                        homeTarget.setBackgroundColor(r.U(R.color.tab_tip_target_color))
                                        homeTarget.addHighLight(
                                            iconView,
                                            targetShape,
                                            Dimens.SMALL_DP,
                                            RelativeGuide(R.layout.main_tab_guide_3, Gravity.TOP)
                                        )
                                        builder.addGuidePage(homeTarget)
                                        builder.setOnGuideChangedListener(FirstEventCallback(tabBarInitializer))
                                        builder.show()
                                    }
                                } else if (LanguageHelper.getCountryType() == 2) {
                                    // home tab tip and second tab icon
                                    val builder = NewbieGuide.with(this@MainActivity)
                                    builder.alwaysShow(true)
                                    builder.setLabel("main_guide")
                                    val mineTabTarget = GuidePage.newInstance()
                                    mineTabTarget.setBackgroundColor(r.U(R.color.tab_tip_target_color))
                                    mineTabTarget.addHighLight(
                                        tabTip,
                                        targetShape,
                                        Dimens.SMALL_DP,
                                        RelativeGuide(R.layout.main_tab_guide_2, Gravity.LEFT)
                                    )
                                    builder.addGuidePage(mineTabTarget)
                                    val mineTarget = GuidePage.newInstance()
                                    mineTarget.setBackgroundColor(r.U(R.color.tab_tip_target_color))
                                    mineTarget.addHighLight(
                                        iconView,
                                        targetShape,
                                        Dimens.SMALL_DP,
                                        RelativeGuide(R.layout.main_tab_guide_4, Gravity.TOP)
                                    )
                                    builder.addGuidePage(mineTarget)
                                    builder.setOnGuideChangedListener(SecondEventCallback(tabBarInitializer))
                                    builder.show()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * r.Y0() decides the path. Either unread counts are requested through UnreadCountLoader(null),
     * or a zero Unread(0, 0, 0) is posted on "feedback_unread", the channel this activity's
     * ActivityObserver code 3 listens to. loadData runs only once a country is chosen.
     */
    override fun initData() {
        viewModel.run {
            if (r.Y0()) {
                asyncRequest(UnreadCountLoader(null))
            } else {
                LiveEventBus.get("feedback_unread", Unread::class.java).post(Unread(0, 0, 0))
            }
            if (LanguageHelper.getCountryType() != -1) {
                loadData()
            }
        }
    }

    override fun initView() {
        // r.P1 receives false here. switchToFragment later passes true for MineFragment and
        // GameFragment positions and false otherwise.
        r.P1(this, false)
        // Without a country, only position 0 (HomeFragment) is shown and the tab bar is left
        // unconfigured. The update check is then left to the "on_finish_launch_video" event.
        if (LanguageHelper.getCountryType() == -1) {
            initFragments()
            switchToFragment(0)
        } else {
            initFragments()
            jpTabBar.apply {
                // The titles, normal icons and selected icons line up index for index with each
                // other and with initFragments. Mode 1 and unknown modes give Friends, Video, My
                // world. Mode 2 gives Friends, Game, My world. Mode 3 gives Friends, Video, Game,
                // My world. Mode 4 gives Friends, Game, Video, My world.
                val titleIds = when (AppSettings.defaultTabMode) {
                    2 -> {
                        intArrayOf(
                            R.string.main_tab_friends,
                            R.string.main_tab_game,
                            R.string.main_tab_my_world
                        )
                    }
                    3 -> {
                        intArrayOf(
                            R.string.main_tab_friends,
                            R.string.main_tab_video,
                            R.string.main_tab_game,
                            R.string.main_tab_my_world
                        )
                    }
                    4 -> {
                        intArrayOf(
                            R.string.main_tab_friends,
                            R.string.main_tab_game,
                            R.string.main_tab_video,
                            R.string.main_tab_my_world
                        )
                    }
                    else -> {
                        intArrayOf(
                            R.string.main_tab_friends,
                            R.string.main_tab_video,
                            R.string.main_tab_my_world
                        )
                    }
                }
                if (titleIds.isNotEmpty()) {
                    // titles is sized from titleIds and filled with getString, so the labels
                    // follow the configuration that LanguageHelper applied in onCreate.
                    titles = arrayOfNulls<String>(titleIds.size)
                    for (index in titleIds.indices) {
                        titles[index] = context.getString(titleIds[index])
                    }
                }
                normalIcons = when (AppSettings.defaultTabMode) {
                    2 -> {
                        intArrayOf(R.drawable.friends, R.drawable.game, R.drawable.my_world)
                    }
                    3 -> {
                        intArrayOf(
                            R.drawable.friends,
                            R.drawable.video,
                            R.drawable.game,
                            R.drawable.my_world
                        )
                    }
                    4 -> {
                        intArrayOf(
                            R.drawable.friends,
                            R.drawable.game,
                            R.drawable.video,
                            R.drawable.my_world
                        )
                    }
                    else -> {
                        intArrayOf(R.drawable.friends, R.drawable.video, R.drawable.my_world)
                    }
                }
                selectedIcons = when (AppSettings.defaultTabMode) {
                    2 -> {
                        intArrayOf(R.drawable.friends1, R.drawable.game1, R.drawable.my_world1)
                    }
                    3 -> {
                        intArrayOf(
                            R.drawable.friends1,
                            R.drawable.video1,
                            R.drawable.game1,
                            R.drawable.my_world1
                        )
                    }
                    4 -> {
                        intArrayOf(
                            R.drawable.friends1,
                            R.drawable.game1,
                            R.drawable.video1,
                            R.drawable.my_world1
                        )
                    }
                    else -> {
                        intArrayOf(
                            R.drawable.friends1,
                            R.drawable.video1,
                            R.drawable.my_world1
                        )
                    }
                }
                // generate builds the tab items only when none exist, so a tab bar that already
                // has items keeps them.
                if (tabItems == null) {
                    generate()
                }
                setTabListener(MainPagerListener(this@MainActivity))
                // tabsCount - 1 is the last tab, which is My world/MineFragment in every mode. For
                // example, mode 3 has 4 tabs, so index 3 is selected.
                setSelectTab(if (backToMine) tabsCount - 1 else 0)
            }
            // App.enabled is a one-shot gate shared with the "on_finish_launch_video" observer.
            // Whichever path first finds it true clears it and starts UpdateHelper.checkUpdate,
            // passing checkPermissions as its callback. Here that happens when there is no stored
            // launch ad, isCached() is false, or the next launch time is 0; otherwise the
            // launch-video event does it.
            if (App.enabled) {
                if (TextUtils.isEmpty(AppSettings.getLaunchAd()) || !GilosAdsCache.isCached()
                    || AppSettings.getNextLaunchTime() == 0L
                ) {
                    App.enabled = false
                    UpdateHelper(this@MainActivity).checkUpdate { checkPermissions(this) }
                }
            }
        }
        // The country dialog opens when no country is chosen, unless the intent carries
        // ON_GRANTED_LOCATION true.
        if (!intent.getBooleanExtra("ON_GRANTED_LOCATION", false) && LanguageHelper.getCountryType() == -1) {
            showCountryDialog()
        }
    }

    /**
     * Each observe call is tied to this activity's lifecycle. Int and Boolean channels use
     * javaObjectType because payloads are boxed objects (java.lang.Integer), while Int::class.java
     * would be the primitive int class. ActivityObserver codes 0–3 receive this activity;
     * GlobalEventObserver takes only its type.
     */
    override fun observeLoginState() {
        super.observeLoginState()
        LiveEventBus.get("on_country_selected", Int::class.javaObjectType)
            .observe(this, ActivityObserver<Int>(0, this))
        LiveEventBus.get("on_show_country_dialog", Boolean::class.javaObjectType)
            .observe(this, ActivityObserver<Boolean>(1, this))
        LiveEventBus.get("on_change_language", Int::class.javaObjectType)
            .observe(this, GlobalEventObserver<Int>(0))
        LiveEventBus.get("toast", String::class.java)
            .observe(this, GlobalEventObserver<String>(1))
        LiveEventBus.get("on_finish_main_activity", Boolean::class.javaObjectType)
            .observe(this, ActivityObserver<Boolean>(2, this))
        LiveEventBus.get("feedback_unread", Unread::class.java)
            .observe(this, ActivityObserver<Unread>(3, this))
        // Same one-shot App.enabled gate as in initView, so the update check starts here only if
        // initView did not already clear the flag.
        LiveEventBus.get("on_finish_launch_video", Boolean::class.javaObjectType).observe(this, Observer {
            if (App.enabled) {
                App.enabled = false
                UpdateHelper(this).checkUpdate { checkPermissions(this) }
            }
        })
    }

    /**
     * Selects the Video tab: index 1 in modes 1 and 3, index 2 in mode 4. Mode 2 has no Video tab,
     * so nothing is selected there, and the same holds for any other mode.
     */
    fun updateTabSelection() {
        when (AppSettings.defaultTabMode) {
            1, 3 -> jpTabBar.setSelectTab(1)
            4 -> jpTabBar.setSelectTab(2)
        }
    }

    private fun initFragments() {
        // The tab mode comes from r.A0 with key "key_tab_mode" and default 1, and is stored in
        // AppSettings.defaultTabMode. initView builds titles and icons from that stored value, so
        // initFragments must run first, as both initView branches do.
        AppSettings.defaultTabMode = r.A0("sp_settings", App.instance, "key_tab_mode", 1)
        when (AppSettings.defaultTabMode) {
            1 -> {
                fragments = mapOf(
                    0 to getOrCreateFragment(HomeFragment::class.java),
                    1 to getOrCreateFragment(VideoFragment::class.java),
                    2 to getOrCreateFragment(MineFragment::class.java)
                )
            }
            2 -> {
                fragments = mapOf(
                    0 to getOrCreateFragment(HomeFragment::class.java),
                    1 to getOrCreateFragment(GameFragment::class.java),
                    2 to getOrCreateFragment(MineFragment::class.java)
                )
            }
            3 -> {
                fragments = mapOf(
                    0 to getOrCreateFragment(HomeFragment::class.java),
                    1 to getOrCreateFragment(VideoFragment::class.java),
                    2 to getOrCreateFragment(GameFragment::class.java),
                    3 to getOrCreateFragment(MineFragment::class.java)
                )
            }
            4 -> {
                fragments = mapOf(
                    0 to getOrCreateFragment(HomeFragment::class.java),
                    1 to getOrCreateFragment(GameFragment::class.java),
                    2 to getOrCreateFragment(VideoFragment::class.java),
                    3 to getOrCreateFragment(MineFragment::class.java)
                )
            }
        }
    }

    /**
     * The whole block is guarded by r.A0 for "white_list", and r.y1 is called with true for that
     * key before any prompt. Each prompt repeats the pattern with its own key
     * (key_hint_notification, key_hint_white_list, key_hint_brand_white_list), calling r.y1 before
     * showing anything. One call can show the notification dialog, open the battery-optimization
     * settings screen and show the Xiaomi dialog together.
     */
    @Suppress("DEPRECATION")
    private fun checkPermissions(activity: MainActivity) {
        if (!r.A0("sp_settings", App.instance, "white_list", false)) {
            Logger.e("AppTrace", "请求权限")
            r.y1("sp_settings", App.instance, "white_list", true)
            var needCheckAgain =
                !r.A0("sp_settings", App.instance, "key_hint_notification", false)
            if (needCheckAgain) {
                r.y1("sp_settings", App.instance, "key_hint_notification", true)
                val fm = activity.supportFragmentManager
                // needCheckAgain is reused. It first holds whether the notification hint is still
                // pending, then whether notifications are disabled; the dialog appears only when
                // both hold.
                needCheckAgain = !NotificationManagerCompat.from(activity).areNotificationsEnabled()
                if (needCheckAgain) {
                    CommonDialogFragment().apply {
                        positiveRes = R.string.go_setting
                        negativeRes = R.string.cancel
                        messageRes = R.string.notification_tip
                        positiveAction = NotificationSettingsLambda(activity)
                    }.show(fm)
                }
            }
            if (!r.A0("sp_settings", App.instance, "key_hint_white_list", false)) {
                r.y1("sp_settings", App.instance, "key_hint_white_list", true)
                var exception: Exception? = null
                try {
                    // isIgnoringBatteryOptimizations exists from API 23. A failure while reading
                    // it leaves hasIgnored false, so the settings request is still made.
                    if (Build.VERSION.SDK_INT >= 23) {
                        var hasIgnored = false
                        try {
                            val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
                            hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.packageName)
                        } catch (e: Exception) {
                            // treated as not yet ignoring battery optimizations
                        }
                        if (!hasIgnored) {
                            try {
                                val intent =
                                    Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                                // The package: URI points the request screen at this app. If
                                // startActivity fails, for example because no activity handles the
                                // action, the error is only printed.
                                intent.data = Uri.parse("package:" + activity.packageName)
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // The outer catch keeps the exception, and its message is logged under
                    // AppTrace below.
                    exception = e
                }
                if (exception != null) {
                    Logger.e("AppTrace", exception.message.toString())
                }
            }
            // Build.BRAND is lowercased with Locale.ROOT, so the comparison does not depend on the
            // device locale. For example, "Xiaomi" matches "xiaomi" and opens the dialog whose
            // positive action is XiaomiAutoStartAction.
            if (!r.A0(
                    "sp_settings",
                    App.instance,
                    "key_hint_brand_white_list",
                    false
                ) && Build.BRAND?.toLowerCase(Locale.ROOT) == "xiaomi"
            ) {
                r.y1("sp_settings", App.instance, "key_hint_brand_white_list", true)
                val fm = activity.supportFragmentManager
                CommonDialogFragment().apply {
                    positiveRes = R.string.go_setting
                    negativeRes = R.string.cancel
                    messageRes = R.string.xiaomi_strategy_tip
                    positiveAction = XiaomiAutoStartAction(activity)
                }.show(fm)
            }
            // The log below runs only when the r.A0 check for "white_list" did not let the block
            // run.
            return
        }
        Logger.e("AppTrace", "请求过权限")
    }

    /**
     * Reuses a fragment already in the manager whose class equals className exactly (subclasses do
     * not match), such as one restored after recreation, so the same tab is not added twice.
     * Otherwise it creates a new one. Any class other than the four tab fragments throws
     * IllegalArgumentException.
     */
    private fun getOrCreateFragment(className: Class<out Fragment>) =
        supportFragmentManager.fragments.find { it.javaClass == className } ?: when (className) {
            HomeFragment::class.java -> HomeFragment()
            VideoFragment::class.java -> VideoFragment()
            GameFragment::class.java -> GameFragment()
            MineFragment::class.java -> MineFragment()
            else -> throw IllegalArgumentException("argument ${className.simpleName} is illegal")
        }

    fun showCountryDialog() {
        if (countryDialog == null) {
            countryDialog = CountryDialog()
            countryDialog?.show(supportFragmentManager)
        }
    }

    /**
     * The cast holds because position 0 is HomeFragment in every mode. v is unused, and a null
     * channelEditFragment makes this a no-op.
     */
    fun closeEditDialog(v: View) {
        (fragments[0] as HomeFragment).channelEditFragment?.dismiss()
    }

    fun editChannel(v: View) {
        ClickUtils.clickWithDebounce(v, {
            val homeFragment = fragments[0] as HomeFragment
            val channels = homeFragment.viewModel.categories
            // The editor gets the current categories serialized under "param_news_channel". It is
            // stored on homeFragment so closeEditDialog can dismiss it. Its page-selection and
            // channel-change callbacks point back at homeFragment.
            homeFragment.channelEditFragment = NewsChannelEditFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("param_news_channel", channels)
                }
            }
            homeFragment.channelEditFragment?.showDialog(homeFragment.childFragmentManager)
            homeFragment.channelEditFragment?.onPageSelected = ChannelClickCallback(homeFragment)
            homeFragment.channelEditFragment?.onChannelsChanged = ChannelChangeCallback(homeFragment)
        })
    }

    fun goToSearch(view: View) {
        // Debounced through ClickUtils like editChannel, and likewise relies on position 0 being
        // HomeFragment.
        ClickUtils.clickWithDebounce(view, {
            (fragments[0] as HomeFragment).showSearch()
        })
    }

    fun switchToFragment(position: Int) {
        // Out-of-range positions are ignored. With 3 tabs, positions 0–2 are valid and 3 returns
        // without changes.
        if (position < 0 || position >= fragments.size) return
        val isTopFragment = (fragments[position] is MineFragment || fragments[position] is GameFragment)
        r.P1(
            this, isTopFragment
        )
        val fragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()

        // Only a visible fragment from this map is hidden; fragments in the manager that are not
        // in the map are left alone.
        val visible = fragmentManager.fragments.find { it.isVisible && fragments.values.contains(it) }

        val show = fragments.entries.find { it.key == position }?.value
        // The tag is the position as a string, for example "2" for position 2.
        val tag = fragments.entries.find { it.key == position }?.key.toString()
        if (visible != null && visible.isVisible) {
            transaction.hide(visible)
        }
        if (show != null) {
            // A fragment is added with its tag only the first time. If it is already added, or a
            // fragment with that tag exists (as after recreation), it is shown instead.
            // Reselecting the current tab hides and shows the same fragment in one transaction,
            // leaving it visible.
            if (!show.isAdded && fragmentManager.findFragmentByTag(tag) == null) {
                transaction.add(R.id.vContent, show, tag)
            } else {
                transaction.show(show)
            }
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved.
        // executePendingTransactions applies the change at once, so isAdded and isVisible are
        // current on the next switch. Nothing is committed while the activity is finishing.
        if (!isFinishing) {
            transaction.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }
    }
}
