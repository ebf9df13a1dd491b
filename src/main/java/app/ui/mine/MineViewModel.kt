/*
 * Collects display values when constructed. The language label, switch states, cache size and
 * version are fixed properties, while the font size label, login state, stored user info and
 * display name are posted to LiveData by the second init block. loadUserInfo and loadDisplayName
 * each parse the same stored JSON separately.
 */
package app.ui.mine

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.ad.MoshiHolder
import app.language.LanguageHelper
import app.prefs.AppSettings
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.UserInfo
import common.util.AppUtils
import l0.w.r
import com.x1262880469.bpo.R

class MineViewModel : BaseViewModel() {

    /**
     * 当前语言的显示名称。
     */
    var languageName: String

    init {
        // 从 LanguageHelper 同步的全局变量中读取语言国家代码
        val countryStateFromHelper = LanguageHelper.getCountryType()
        // 未同步过时从本地存储读取，并写回 LanguageHelper
        val currentCountryState = if (countryStateFromHelper != 0) {
            countryStateFromHelper
        } else {
            val sharedCountryState = r.A0("app_language", App.instance, "save_country", -1)
            LanguageHelper.setCountryType(sharedCountryState)
            sharedCountryState
        }

        languageName = AppUtils.getString(
            when (currentCountryState) {
                1 -> R.string.Uzbekastan
                else -> R.string.Kazakhstan
            }
        )
    }

    /**
     * 创建时读取的日/夜间模式状态。
     */
    val isNotificationOn: Boolean = AppSettings.isNightMode()

    /**
     * 创建时读取的非 Wi‑Fi 网络下播放视频的开关状态。
     */
    val isAutoUpdateOn: Boolean = AppSettings.isNotWifiModePlayVideo()

    /**
     * 创建时读取的省流量模式开关状态。
     */
    val isSaveTrafficModeOn: Boolean =
        r.A0("sp_settings", App.instance, "key_save_traffic_data_mode", false)

    /**
     * 创建时读取的消息推送开关状态。
     */
    val isMessagePushOn: Boolean = AppSettings.isMessagePushEnabled()

    /**
     * 当前字号设置对应的文案。
     */
    var fontSizeLabel = MutableLiveData<String>()

    /**
     * 当前登录状态。[true] 表示已登录，[false] 表示未登录。
     */
    val isLoggedIn = MutableLiveData<Boolean>()

    /**
     * 创建时计算的缓存大小的可读字符串。
     */
    val cacheSize: String = AppUtils.getCacheSize(App.instance)

    /**
     * 当前应用版本名称，用于在设置页面展示版本信息。
     */
    val versionName: String = "V2.4.0"

    /**
     * 加载当前保存的字号设置并转换成对应文本描述。
     */
    fun loadFontSizeLabel() {
        val scale = AppSettings.getWebTextZoom()
        // Floats are compared exactly, so only 0.8, 1.0, 1.2 and 1.4 map to their own labels;
        // 1.3f, for example, shows middle.
        val label = when (scale) {
            0.8f -> AppUtils.getString(R.string.small)
            1.0f -> AppUtils.getString(R.string.middle)
            1.2f -> AppUtils.getString(R.string.big)
            1.4f -> AppUtils.getString(R.string.super_big)
            else -> AppUtils.getString(R.string.middle)
        }
        // postValue applies the label later on the main thread, not before this call returns.
        fontSizeLabel.postValue(label)
    }


    val userInfo = MutableLiveData<UserInfo>()
    val userDisplayName = MutableLiveData<String>()

    /**
     * Placed after userInfo and userDisplayName because properties initialize in declaration
     * order; declared earlier, the loaders would post to fields not yet assigned.
     */
    init {
        isLoggedIn.postValue(r.Y0())
        loadFontSizeLabel()
        loadUserInfo()
        loadDisplayName()
    }

    fun loadDisplayName() {
        val json = r.A0("sp_user_info", App.instance, "userInfo", "")
        var userInfo: UserInfo? = null
        // An empty string or unparsable JSON leaves userInfo null, and then nothing is posted, so
        // userDisplayName keeps its previous value.
        if (json.isNotEmpty()) {
            try {
                val adapter = MoshiHolder.moshi.adapter(UserInfo::class.java)
                userInfo = adapter.fromJson(json)
            } catch (e: Exception) {
            }
        }
        if (userInfo != null) {
            // A mobile of "0" counts as missing: mobile "0" with nickname "abc" shows abc, and
            // when both are missing an empty string is posted.
            val displayName = if (!userInfo.mobile.isNullOrEmpty() && userInfo.mobile != "0") userInfo.mobile else (if (!userInfo.nickname.isNullOrEmpty()) userInfo.nickname else "")
            userDisplayName.postValue(displayName.toString())
        }
    }

    fun loadUserInfo() {
        val json = r.A0("sp_user_info", App.instance, "userInfo", "")
        var userInfo: UserInfo? = null
        if (json.isNotEmpty()) {
            try {
                val adapter = MoshiHolder.moshi.adapter(UserInfo::class.java)
                userInfo = adapter.fromJson(json)
            } catch (e: Exception) {
            }
        }
        if (userInfo != null) {
            this.userInfo.postValue(userInfo)
        }
    }
}
