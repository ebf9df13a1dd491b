package app.prefs

import android.content.Context
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.api.ApiService
import l0.w.r

object AppSettings {
    // Global Settings
    var lastTime = 0L
    var cachedText = ""
    var shareDuration = "30"
    var shareUrl = ApiService.ServerConfig.baseUrl + "public/share/"
    /** Until the user agrees once, the video player asks before it plays over mobile data (per run). */
    var showMobileDataWarning = true

    var defaultTabMode = 1

    /** H5 game page of the game tab (config game_adr). */
    var gameUrl = ""

    /** News-list ads: one ad after every [offset] items (config interval). */
    var offset = 10

    /**
     * Detail-page ads: the ad rate (config detail_advertisement_rate), the weight of each platform
     * ("gilos:1,google:3", config detail_advertisement_round) and the platform order ("2,1", config
     * detail_advertisement_type), read by AdSettings when it is first used.
     */
    var detailAdMode = 0.0
    var detailAdRound: String? = ""
    var detailAdQueue: String? = ""

    /** When the home title bar last switched the language (ms); switches are at least 5 s apart. */
    @JvmField
    var lastLanguageSwitchTime = 0L

    /**
     * 消息推送状态
     */
    fun isMessagePushEnabled(): Boolean {
        // Push defaults to enabled when nothing is saved.
        return r.A0("sp_settings", App.instance, "key_message_push", true)
    }

    /**
     * 保存 FCM token (PushRegistrar reads it back from here)
     */
    fun updateFirebaseToken(token: String) {
        r.y1("sp_settings", App.instance, "key_firebase_token", token)
    }

    /**
     * 夜间模式
     */
    fun isNightMode(): Boolean {
        return r.A0("sp_settings", App.instance, "key_night_mode", false)
    }

    fun setNightMode(state: Boolean) {
        r.y1("sp_settings", App.instance, "key_night_mode", state)
    }

    fun getNextLaunchTime(): Long {
        return r.A0("sp_settings", App.instance, "key_next_launch_time", 0L)
    }

    /**
     * 下次可展示启动广告的时间 (key_next_launch_time)
     */
    var nextLaunchRequestTime: Long
        get() = getNextLaunchTime()
        set(value) = r.y1("sp_settings", App.instance, "key_next_launch_time", value)

    /**
     * 获取启动广告
     */
    fun getLaunchAd(): String {
        return r.A0("sp_settings", App.instance, "key_launch_ad", "")
    }

    /**
     * 清除启动广告
     */
    fun clearLaunchAd() {
        // remove is used here, so getLaunchAd then returns its empty default.
        App.instance.getSharedPreferences("sp_settings", Context.MODE_PRIVATE)
            .edit().remove("key_launch_ad").apply()
    }

    /**
     * 获取网页端文字大小
     */
    fun getWebTextZoom(): Float {
        // 1.0 is the default zoom when nothing has been saved.
        val textZoom =
            r.A0("sp_settings", App.instance, "key_web_text_zoom", 1.0f)

        return textZoom
    }

    var webTextZoom: Float
        @JvmName("webTextZoomValue") get() = getWebTextZoom()
        @JvmName("webTextZoomValue") set(value) = r.y1("sp_settings", App.instance, "key_web_text_zoom", value)

    /**
     * 非wifi启动自动播放视频
     */
    fun isNotWifiModePlayVideo(): Boolean {
        return r.A0("sp_settings", App.instance, "key_not_wifi_mode_play_video", false)
    }

    /**
     * 主界面新手引导
     */
    fun isMainGuideShown(): Boolean {
        val guideKey = r.A0(
            "NewbieGuide",
            App.instance,
            "main_guide",
            0
        )
        // Any positive stored count counts as shown; the default 0 means the guide has not been
        // shown.
        return guideKey > 0
    }

    /**
     * Stores the tab mode only; defaultTabMode in memory is not changed here.
     */
    fun setTabMode(mode: Int) {
        r.y1("sp_settings", App.instance, "key_tab_mode", mode)
    }
}
