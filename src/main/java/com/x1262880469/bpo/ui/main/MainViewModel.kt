/*
 * Runs one config request inside asyncRequest and copies the returned fields into the app's
 * setting objects. Only then does it post the whole config on the event bus, so listeners that
 * read the settings already see the new values.
 */
package com.x1262880469.bpo.ui.main

import app.base.viewmodel.BaseViewModel
import app.network.ApiClient
import app.prefs.AppSettings
import app.ui.text.AdSettings
import app.ui.text.OffsetSettings
import com.x1262880469.bpo.App
import l0.w.r
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.model.bean.Config

/**
 * 主界面 ViewModel：加载服务端配置（热词、热词切换间隔、游戏地址、底部栏模式）。
 */
class MainViewModel : BaseViewModel() {

    /**
     * 拉取配置：热词缓存到 [AppSettings.cachedText]，切换间隔（秒）到 [AppSettings.shareDuration]，
     * 游戏页地址到 [AppSettings.gameUrl]，启动广告倒计时存起来，列表广告平台队列到 OffsetSettings，底部栏模式（1-4）存起来，下次进入主界面时生效；
     * 然后通过 "on_hot_kewords_search" 把配置交给首页和搜索页。
     */
    fun loadData() {
        asyncRequest({
            val config = ApiClient.apiService.getConfig().apiData().config
            // A missing config changes nothing and posts nothing.
            if (config != null) {
                AppSettings.cachedText = config.keywords ?: ""
                // Without a server value the stored interval is kept, while missing keywords or a
                // missing game URL become empty strings.
                AppSettings.shareDuration = config.rtTime ?: AppSettings.shareDuration
                AppSettings.gameUrl = config.gameAdr ?: ""
                // Countdowns that do not parse as integers are skipped.
                config.imageCountdown?.toIntOrNull()?.let { r.y1("sp_settings", App.instance, "key_image_countdown", it) }
                config.videoCountdown?.toIntOrNull()?.let { r.y1("sp_settings", App.instance, "key_video_countdown", it) }
                // The feed's ad platforms in order and by weight, then the detail's, which AdSettings keeps.
                AdSettings.parseWeights(config.advertisementRound)
                AdSettings.parseQueue(config.advertisementType)
                // toMutableList copies the feed queue now, before the detail settings are parsed
                // into AdSettings below.
                OffsetSettings.offsetQueue = AdSettings.adQueue.toMutableList()
                OffsetSettings.pools = AdSettings.adPools
                AppSettings.offset = config.interval
                OffsetSettings.offset = config.interval
                AdSettings.parseWeights(config.detailAdvertisementRound)
                AdSettings.parseQueue(config.detailAdvertisementType)
                config.tabBar?.toIntOrNull()?.takeIf { it in 1..4 }?.let { AppSettings.setTabMode(it) }
                LiveEventBus.get("on_hot_kewords_search", Config::class.java).post(config)
            }
        })
    }
}
