/*
 * Builds the channel-screen list and publishes it to allChannelsData. The list starts with two
 * fixed tabs, then the selected channels marked myChannel 1, then the other channels marked 0.
 * When r.Y0() is true, the selection is categoriesData's own list and edited flag. Otherwise it is
 * a per-language JSON cache, kept only where both id and name still match a current channel. An
 * empty selection keeps the channels in their given order.
 */
package ui.home.channel

import app.ad.MoshiHolder
import app.language.LanguageHelper
import app.ui.text.AppLogger
import app.ui.text.CacheReadCoroutine
import l0.w.r
import com.squareup.moshi.Types
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.NewsCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChannelViewModel.loadChannelList(allCategoryName: String, recommendCategoryName: String) {
    // With no categoriesData value the function returns before publishing, so allChannelsData
    // keeps its previous list.
    val data = categoriesData.value ?: return
    var languageType = LanguageHelper.languageType
    // A language type of 0 is replaced by the value from r.A0 and saved back into LanguageHelper,
    // so later calls skip this lookup.
    if (languageType == 0) {
        languageType = r.A0("app_language", App.instance, "save_language", 1)
        LanguageHelper.languageType = languageType
        AppLogger.print(AppLogger.logLevel, "SamQ", "getLanguageType=$languageType", 3)
    }
    AppLogger.print(AppLogger.logLevel, "SamQ", "当前语言:$languageType", 2)
    val categoryList = data.all
    var isEdit: Boolean
    val finalList: MutableList<NewsCategory> = ArrayList()
    if (r.Y0()) {
        isEdit = data.edited == 1
        val oldList = data.list
        if (oldList.isNullOrEmpty()) {
            // With no selection and edited not set, the myChannel values stay as given; when
            // edited is set, every channel is unmarked.
            if (!isEdit) {
                finalList.addAll(categoryList)
            } else {
                for (category in categoryList) {
                    category.myChannel = 0
                    finalList.add(category)
                }
            }
        } else {
            // Example: all [A, B, C] and list [C, A] give [C(1), A(1), B(0)]; selected entries are
            // kept even when they are missing from all.
            for (category in oldList) {
                category.myChannel = 1
                finalList.add(category)
            }
            // 未在已选列表中的频道排在后面
            val leftList = categoryList.filter { category -> oldList.none { it.categoryId == category.categoryId } }
            for (category in leftList) {
                category.myChannel = 0
                finalList.add(category)
            }
        }
    } else {
        isEdit = r.A0("sp_settings", App.instance, "key_edited_but_delete_all_channel", false)
        val app = App.instance
        var sortLanguageType = LanguageHelper.languageType
        if (sortLanguageType == 0) {
            sortLanguageType = r.A0("app_language", App.instance, "save_language", 1)
            LanguageHelper.languageType = sortLanguageType
            AppLogger.print(AppLogger.logLevel, "SamQ", "getLanguageType=$sortLanguageType", 3)
        }
        // The order is cached per language, for example under the key changeSort2 when the
        // language type is 2.
        val sortKey = "changeSort$sortLanguageType"
        val oldData = withContext(Dispatchers.IO) {
            CacheReadCoroutine.read(this, app, sortKey)
        }
        var cacheList: MutableList<NewsCategory>? = null
        // A failed parse leaves cacheList null, and a null oldList takes the same no-selection
        // branch as an empty one.
        try {
            val type = Types.newParameterizedType(MutableList::class.java, NewsCategory::class.java)
            val adapter = MoshiHolder.moshi.adapter<MutableList<NewsCategory>>(type)
            cacheList = adapter.fromJson(oldData)
        } catch (e: Exception) {
            // 缓存无法解析时按没有缓存处理
        }
        // 缓存的排序里只保留仍然存在的频道
        val oldList = cacheList?.filter { cached ->
            categoryList.any { category ->
                cached.categoryId == category.categoryId && cached.categoryName == category.categoryName
            }
        }
        if (oldList.isNullOrEmpty()) {
            if (!isEdit) {
                finalList.addAll(categoryList)
            } else {
                for (category in categoryList) {
                    category.myChannel = 0
                    finalList.add(category)
                }
            }
        } else {
            // Selected entries are the cached objects, so their fields come from the cache rather
            // than from the matching entries in all.
            for (category in oldList) {
                category.myChannel = 1
                finalList.add(category)
            }
            // 未在已选列表中的频道排在后面
            val leftList = categoryList.filter { category -> oldList.none { it.categoryId == category.categoryId } }
            for (category in leftList) {
                category.myChannel = 0
                finalList.add(category)
            }
        }
    }

    val categories: MutableList<NewsCategory> = ArrayList()
    categories.add(NewsCategory("0", allCategoryName, 1, 1, true))
    categories.add(NewsCategory("100000", recommendCategoryName, 1, 1, true))
    categories.addAll(finalList)
    allChannelsData.value = categories
}
