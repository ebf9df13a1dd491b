/*
 * Holds the home screen's channel state as LiveData. fetchCategories fills categoriesData from the
 * API. loadChannels restores the channel tabs from a cached JSON list, or from two default tabs,
 * and publishes them through myChannelsData. The language switch posts the new language to
 * languageTypeData.
 */
package ui.home.channel

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.language.LanguageHelper
import app.network.ApiClient
import app.ad.MoshiHolder
import app.ui.text.AppLogger
import app.ui.text.CacheReadCoroutine
import app.util.CommonHelpers
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.NewsCategories
import com.x1262880469.bpo.model.bean.NewsCategory
import l0.w.r
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelViewModel : BaseViewModel() {

    val categoriesData = MutableLiveData<NewsCategories>()


    /**
     * Computed once per view model, so it keeps the language read at first access: 1 gives the ug
     * icon, 2 the uz icon, any other value the launcher background.
     */
    val languageIcon: Int by lazy {
        var currentLanguage: Int = LanguageHelper.getLanguageType()
        var res = if (currentLanguage == 1) R.drawable.ic_language_ug else R.drawable.ic_launcher_background
        if (currentLanguage == 2) {
            res = R.drawable.ic_language_uz
        }
        res
    }

    val languageTypeData = MutableLiveData<Int>()

    /** Cleared when the home title bar starts a language switch, so repeated taps start no second one. */
    @JvmField
    var languageSwitchEnabled = true

    val positionData = MutableLiveData<Int>()

    fun fetchCategories() {
        this.asyncRequest({
            this.categoriesData.value = ApiClient.apiService.getNewsCategories().apiData()
        }, {
            this.loaded = true
        })
    }

    var loaded = false
    var categories = ArrayList<NewsCategory>()

    fun loadChannels(channelHome: String, channelYou: String) {
        val loggerStr = CommonHelpers.concatThreeStrings(channelHome, " ", channelYou)
        AppLogger.log(AppLogger.level, "NovaT", loggerStr, 3)
        this.asyncRequest({
            // The key joins the language type with the result of r.Y0(), so each combination keeps
            // a separate cached list.
            val key = "allChannel" + LanguageHelper.getLanguageType().toString() + r.Y0()
            var data = withContext(Dispatchers.IO) { CacheReadCoroutine.read(this, App.instance, key) }
            var typeList: List<NewsCategory>? = null

            // Any parse failure, including unreadable cache data, leaves typeList null, and the
            // defaults below are used.
            try {
                val typeListCurror = r.u1(List::class.java, NewsCategory::class.java)
                val typeAdapter =
                    MoshiHolder.moshi.adapter<List<NewsCategory>>(typeListCurror)
                typeList = typeAdapter.fromJson(data)
            } catch (e: Exception) {

            }

            // The defaults are id 0 named channelHome and id 100000 named channelYou.
            if (typeList.isNullOrEmpty()) {
                typeList = ArrayList()
                //首页、推荐
                typeList.add(NewsCategory(0.toString(), channelHome, 1, 1, true))
                typeList.add(NewsCategory(100000.toString(), channelYou, 1, 1, false))
            }

            var selBean: NewsCategory? = null
            // Only the first entry with id 0 is marked; the others keep the choose value they were
            // parsed with.
            for (typeBean in typeList) {
                if (typeBean.categoryId == 0.toString()) {
                    //找出选中的项
                    selBean = typeBean
                    break
                }
            }
            selBean?.choose = true

            myChannelsData.value = typeList
        })
    }

    var myChannelsData = MutableLiveData<List<NewsCategory>>()
    var allChannelsData = MutableLiveData<List<NewsCategory>>()


    var firstLoad = true
}
