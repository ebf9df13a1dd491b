package app.ui.text

import android.text.TextUtils
import android.util.SparseArray
import app.ads.AdProvider
import app.ads.FaceBookAdsLoader
import app.ads.GoogleAdLoader
import app.prefs.AppSettings
import com.x1262880469.bpo.App
import l0.w.r

/**
 * Holds the ad-mixing setup for detail pages. On first use it reads per-network weights and a
 * network order from AppSettings. It fills adQueue with each listed type repeated by its weight,
 * and it creates and preloads pools for types 2 and 3. The queue reflects the weights present when
 * parseQueue last ran, so changing weights with parseWeights alone does not rebuild it. The
 * rotation index starts from the value saved in sp_settings.
 */
object AdSettings {
    /**
     * 广告权重设置
     *
     * 权重越高越容易显示。
     */
    var gilosWeight: Int = 1
    var googleWeight: Int = 3
    var facebookWeight: Int = 1
    /**
     * Keyed by ad type, 2 or 3 as parseQueue uses them. Entries are kept across later parses.
     */
    var adPools: SparseArray<AdProvider> = SparseArray()
    var defaultPoolSize: Int = 2

    /**
     * 广告类型队列，每种类型按其权重重复加入
     */
    var adQueue: MutableList<Int> = mutableListOf()
    /**
     * Copied from AppSettings when this object initialises. It does not follow later changes there
     * unless it is assigned again.
     */
    var detailAdMode = AppSettings.detailAdMode

    /**
     * 详情广告轮换：下一次使用 adQueue 中的第几个平台（保存在 sp_settings/key_ad_detail），以及当前平台
     */
    var incrementDetailAdNumber: Int = r.A0("sp_settings", App.instance, "key_ad_detail", 0)
    var currentPlatform: Int = 0

    /**
     * Only weights named in the string change; the others keep their current values. For example,
     * "google:5" sets googleWeight to 5 and leaves gilos and facebook at 1.
     */
    fun parseWeights(weights: String?) {
        if (TextUtils.isEmpty(weights)) {
            return
        }


        // Each entry is "name:number"; an entry naming none of the three is ignored, and a
        // non-numeric number throws NumberFormatException out of this method.
        weights!!.split(",").forEach {
            // Matched by substring, so the first name found in an entry wins and its prefix is
            // stripped.
            if (it.contains("gilos")) {
                gilosWeight = it.replace("gilos:", "").toInt()
            } else if (it.contains("google")) {
                googleWeight = it.replace("google:", "").toInt()
            } else if (it.contains("facebook")) {
                facebookWeight = it.replace("facebook:", "").toInt()
            }
        }
    }

    /**
     * Builds the weighted queue, e.g. "2,1" with googleWeight 3 and gilosWeight 1 gives [2,2,2,1].
     */
    fun parseQueue(s: String?) {
        // Cleared before the empty check, so an empty or null string leaves no queue at all.
        adQueue.clear()
        if (TextUtils.isEmpty(s)) {
            return
        }

        // Every entry must parse as an integer. A non-numeric entry throws NumberFormatException
        // and leaves the queue partly filled. Types other than 1, 2 and 3 add nothing, and a type
        // listed twice gets its full weight twice.
        s!!.split(",").forEach {
            if (it.toInt() == 2) { // google
                // A type whose weight is 0 or less gets neither queue slots nor a pool.
                if (googleWeight > 0) {
                    // A pool is created once per type and reused on later parses.
                    if (adPools.indexOfKey(2) < 0) {
                        adPools.put(2, GoogleAdLoader(16))
                    }
                    // Runs for every listed occurrence of the type, even when the pool already
                    // existed from an earlier parse.
                    adPools.get(2).preloadIfEmpty()
                    for (i in 0 until googleWeight) {
                        adQueue.add(it.toInt())
                    }
                }
            } else if (it.toInt() == 3) { // facebook
                if (facebookWeight > 0) {
                    if (adPools.indexOfKey(3) < 0) {
                        adPools.put(3, FaceBookAdsLoader(16))
                    }
                    adPools.get(3).preloadIfEmpty()
                    for (i in 0 until facebookWeight) {
                        adQueue.add(it.toInt())
                    }
                }
            } else if (it.toInt() == 1) { // gilos
                // Type 1 gets queue slots but no pool entry.
                if (gilosWeight > 0) {
                    for (i in 0 until gilosWeight) {
                        adQueue.add(it.toInt())
                    }
                }
            }
        }
    }

    /**
     * Weights must be parsed before the queue, because parseQueue reads them to decide how many
     * slots each type gets.
     */
    init {
        // Kotlin runs property initialisers and init blocks in textual order. This block comes
        // last, so adPools, adQueue and the default weights already exist when it runs.
        parseWeights(AppSettings.detailAdRound)
        parseQueue(AppSettings.detailAdQueue)
    }

}
