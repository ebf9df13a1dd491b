/*
 * Keeps ad lists per page type and channel in memory, copies them to JSON files in the external
 * "gilosAd" folder, and refills them page by page from the API. startPreloadAds reads the files
 * into adCache and then requests the launch-page ads. fetchAds checks whether ads are switched on,
 * fetches the next page, merges it into the cached entry and writes it back. getAd hands out the
 * first cached ad and asks for more when few remain. Only types 1, 2 and 3 are written to disk;
 * other types live in memory and stop fetching once a page comes back empty.
 */
package app.ads

import android.text.TextUtils
import android.util.ArrayMap
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.model.bean.GilosAdsWrap
import com.x1262880469.bpo.model.bean.Statement
import app.databinding.GeneratedFlags
import app.ad.AdCache
import app.ad.MoshiHolder
import app.language.LanguageHelper
import app.network.ApiClient
import app.prefs.AppSettings
import app.ui.text.AppLogger
import app.util.CommonHelpers
import l0.w.r
import java.io.File

object GilosAdsCache {
    val instance: GilosAdsCache get() = this

    /**
     * Keyed "pageType_channelId", e.g. "5_-1000" for the list type with the default channel.
     * Language is not part of the key because only files for the current language are loaded.
     */
    val adCache = ArrayMap<String, GilosAdsWrap.GilosAdsResult>()

    lateinit var statementOne: Statement
    lateinit var statementTwo: Statement

    /**
     * True only when the launch ad saved in AppSettings parses and its URL maps to a file that
     * exists in the ad cache folder. A parse failure counts as not cached.
     */
    fun isCached(): Boolean {
        val modelJson = AppSettings.getLaunchAd()
        val ads = try {
            MoshiHolder.moshi.adapter(GilosAdsWrap.LaunchAdsRes::class.java).fromJson(modelJson)
        } catch (e: Exception) {
            null
        }
        if (ads != null) {
            return getLocalPath(ads.url)?.let {
                if (!TextUtils.isEmpty(it)) File(it).exists() else false
            } ?: false
        }
        return false
    }

    /**
     * Takes the URL's last path segment with its slash, so ".../img/a.mp4" becomes
     * AdCache.cacheDir + "/a.mp4". Returns the path only if that file already exists; a null URL
     * or a missing file gives null.
     */
    fun getLocalPath(url: String?): String? {
        if (url != null) {
            val launchAdsName = url.substring(url.lastIndexOf("/"))
            val file = File("${AdCache.cacheDir}$launchAdsName")
            if (file.exists()) {
                return file.path
            }
        }
        return null
    }

    fun loadCacheFromDisk() {
        // Clearing first means entries for another language, or for deleted files, do not survive
        // a reload.
        adCache.clear()
        val dir = App.instance.getExternalFilesDir("gilosAd")?.absolutePath ?: return
        File(dir).listFiles()?.forEach {
            // File names follow saveCache's pageType_channelId_language.json, so "2_-1000_1.json"
            // splits into page type 2, channel -1000 and language 1. Files of other languages are
            // skipped, and unreadable JSON is ignored.
            val fileName = it.name.replace(".json", "")
            val params = fileName.split("_")
            if (!it.isDirectory) {
                val type = params[2].toInt()
                if (type == LanguageHelper.getLanguageType()) {
                    val pageType = params[0].toInt()
                    val channelId = params[1].toInt()
                    val cache = File(it.path).run {
                        if (isFile) readText() else null
                    }
                    cache?.let {
                        val ad = try {
                            MoshiHolder.moshi.adapter(GilosAdsWrap.GilosAdsResult::class.java).fromJson(cache)
                        } catch (e: Exception) {
                            null
                        }
                        ad?.let { value ->
                            adCache["${pageType}_${channelId}"] = value
                        }
                    }
                }
            }
        }
    }

    /**
     * 广告缓存的入口
     */
    fun launchLoad(pageType: Int, channelId: Int = -1000, adId: Int = -1, page: Int = 1) {
        r.j1({
            fetchAds(pageType, channelId, adId, page)
        })
    }

    suspend fun fetchAds(pageType: Int, channelId: Int = -1000, adId: Int = -1, page: Int = 1) {
        val typeChannel = "${pageType}_${channelId}"
        val value = adCache[typeChannel]
        // Types not kept on disk stop for good once an empty page has marked them end. Disk types
        // always fetch again.
        if (value != null && !isSupportedType(pageType) && value.end) {
            return
        }

        var realAdId = adId
        // adId -1 means the slot id is unknown, so the status query supplies it. Channel -1000 is
        // sent as an empty id.
        if (realAdId == -1) {
            val result = ApiClient.apiService.queryApStatus(
                    type = pageType,
                    id = channelId.takeIf {
                        it != -1000
                    }?.toString() ?: ""
            ).apiData()

            val isAdOn = result.status == 1
            AppLogger.d("GilosAdsOperator", "${getTypeName(pageType)},${channelId}开关:$isAdOn")
            // When ads are switched off, the memory entry, the saved launch ad for type 1 and this
            // language's cache file are all dropped, so no stale ad is shown.
            if (!isAdOn) {
                adCache.remove(typeChannel)
                if (pageType == 1) {/*启动页广告 - 删关本地id*/
                    AppSettings.clearLaunchAd()
                }

                // 删除本地文件
                val dir = App.instance.getExternalFilesDir("gilosAd")?.absolutePath ?: return
                val fileName = "${pageType}_${channelId}_${LanguageHelper.getLanguageType()}.json"
                val file = File(dir, fileName)
                if (file.exists()) file.delete()
                return
            } else {
                // A missing id ends the fetch without error.
                realAdId = result.id ?: return
                adCache[typeChannel]?.let {
                    it.id = realAdId
                }
            }
        }
        // The cached page wins over the page argument, so repeated calls continue where the last
        // one stopped.
        val realPage = adCache[typeChannel]?.page ?: page
        val adList = ApiClient.apiService.getAdListByAP(
                id = realAdId,
                page = realPage,
                type = pageType,
                // 1 表示 WiFi
                wifi = if (CommonHelpers.getNetInfoType() == 3) 1 else 0
        ).apiData()

        // The fetched count is posted to the "toast" event channel only under the PRIMARY flag.
        if (GeneratedFlags.current == GeneratedFlags.PRIMARY) {
            val msg = "获取到Gilos${getTypeName(pageType)}广告${adList.size}条"
            LiveEventBus.get("toast", String::class.java).post(msg)
        }

        AppLogger.d("GilosAdsOperator", "${pageType}初始化广告$realPage")
        var value2 = adCache[typeChannel]

        AppLogger.d("GilosAdsOperator", "value=${value2}adList=$adList")

        value2?.let {
            // Page 1 replaces the list instead of appending to it. For the launch page it also
            // clears the saved launch ad before the new ones are downloaded.
            if (realPage == 1) {
                if (pageType == 1) {// 启动页广告 - 删关本地id
                    AppSettings.clearLaunchAd()
                }
                it.gilosAds?.clear()
            }

            if (adList.isNotEmpty()) {
                it.page = realPage
                it.id = realAdId
                it.gilosAds?.addAll(adList)
                it.end = false
            } else {
                // For disk types, an empty page after the first wraps around: if pages 1 and 2
                // held ads and page 3 is empty, the page resets to 1 and a new load starts from
                // there. An empty first page leaves the entry untouched.
                if (isSupportedType(pageType)) {
                    if(realPage == 1) return // 第一页没有广告
                    it.page = 1
                    launchLoad(pageType,channelId,page = it.page,adId = it.id)
                    saveCache(pageType, channelId, it)
                    return
                } else {
                    // Page 0 becomes 1 after the increment below, and end stops further fetches at
                    // the check at the top.
                    it.end = true
                    it.page = 0
                }
            }
        } ?: run {
            // With no entry yet, the fetched list becomes a new entry whatever its size.
            val element = GilosAdsWrap.GilosAdsResult(
                    id = realAdId,
                    end = false,
                    page = realPage,
                    gilosAds = adList.toMutableList()
            )
            value2 = element
            adCache[typeChannel] = element
        }

        val result = value2!!
        // Moves on so the stored page is the next one to request, e.g. after fetching page 1 the
        // entry stores 2.
        result!!.page += 1

        saveCache(pageType, channelId, result)

        // Only a non-empty launch-page result starts the file download.
        if (pageType == 1 && adList.isNotEmpty()) {
            r.j1({
                saveAds(adList)
            })
        }
    }

    /**
     * Writes the entry as JSON to pageType_channelId_language.json, which loadCacheFromDisk reads
     * back. The file is overwritten whole.
     */
    fun saveCache(pageType: Int, channelId: Int, data: GilosAdsWrap.GilosAdsResult) {
        if (!isSupportedType(pageType)) return

        val dir = App.instance.getExternalFilesDir("gilosAd")?.absolutePath ?: return
        val fileName = "${pageType}_${channelId}_${LanguageHelper.getLanguageType()}.json"
        val file = File(dir, fileName)
        val jsonString = MoshiHolder.moshi.adapter(GilosAdsWrap.GilosAdsResult::class.java).toJson(data)
        val msg = "${getTypeName(pageType)},$channelId:广告写入缓存路径${file.path}----->内容:" + jsonString
        AppLogger.d("GilosAdsOperator", msg)
        if (!file.exists()) file.createNewFile()
        file.writeText(jsonString)
    }

    /**
     * 启动时预加载广告: 读磁盘缓存, 预取列表广告, 并请求启动页广告.
     */
    fun startPreloadAds() {
        // The disk cache must be loaded before any fetch so that fetchAds resumes from the saved
        // page rather than page 1.
        loadCacheFromDisk()
        r.j1({ preloadAdCoroutine() })
        // Type 1 with the default channel -1000 requests the launch-page ads.
        launchLoad(1)
    }

    /**
     * 下载启动页广告文件并保存启动广告设置.
     */
    suspend fun saveAds(ads: List<GilosAd>) {
        LaunchAdDownloadTask(ads).execute()
    }

    /**
     * Used only for log and toast text. Unknown types give an empty string.
     */
    fun getTypeName(pageType: Int): String {
        return when (pageType) {
            1 -> "启动页"
            5 -> "列表"
            2 -> "新闻详情"
            4 -> "视频列表"
            3 -> "图集"
            else -> ""
        }
    }

    /**
     * 是否是支持的Gilos广告类型
     */
    fun isSupportedType(pageType: Int): Boolean {
        // These types are the ones written to disk, and the ones that restart from page 1 instead
        // of stopping when a page is empty.
        return when (pageType) {
            2, 1, 3 -> true
            else -> false
        }
    }

    /**
     * Removes and returns the first cached ad for the type and channel, or null when the entry is
     * missing or empty.
     */
    fun getAd(type: Int = 5, channelId: Int = -1000, freshAd: Boolean = false): GilosAd? {

        when (type) {
            2 -> if (!r.A0("sp_settings", App.instance, "key_detail_ad_on", true)) return null

            3 -> if (!r.A0("sp_settings", App.instance, "key_image_ad_on", true)) return null
        }

        val typeName = getTypeName(type)
        val k = "${type}_${channelId}"
        val gilos = adCache[k]
        // Nothing else loads the image-set ads: the first ask starts their load.
        if (gilos == null && type == 3) launchLoad(type, channelId)

        if (gilos != null && !freshAd) {
            // The list type asks for more ads when 5 or fewer remain, and other types when 1 or
            // none remain. The check runs before an ad is taken, so a type 2 entry with one ad
            // starts a load and still returns that ad.
            val max = if (type == 5) 5 else 1
            if ((gilos.gilosAds?.size ?: 0) <= max) {
                // s is read back from the key and always equals type.
                val s = k.split("_")[0].toInt()
                val name = getTypeName(s)
                AppLogger.d("GilosAdsOperator", "开始请求新的广告=${name}channelId=${channelId}adId=${gilos.id}page=${gilos.page}")
                val id = gilos.id
                val page = gilos.page
                launchLoad(s, channelId, id, page)
            }
        }

        gilos?.also {
            AppLogger.d("RobinT", "内存中的Gilos广告:${MoshiHolder.moshi.adapter(List::class.java).toJson(it.gilosAds)}")
            AppLogger.d("GilosAdsOperator", "类型：${typeName}栏目id：${channelId}广告")
            if (!it.gilosAds.isNullOrEmpty()) {
                val gilosAd = it.gilosAds.removeAt(0)
                // The shortened list is saved at once so a taken ad is not served again after a
                // reload. Types not kept on disk change only in memory.
                saveCache(type, channelId, it)
                return gilosAd
            } else {
                AppLogger.d("GilosAdsOperator", "类型：${typeName}栏目id：${channelId}没有Gilos广告")
            }
        }
        return null
    }

}
