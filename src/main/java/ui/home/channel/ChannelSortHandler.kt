/*
 * Applies an edited channel list. Every category's choose flag is cleared and the entry matching
 * categoryId is marked again. Displayed channels other than ids 0 and 100000 are collected. That
 * list is then either sent through the view model as an id_sort string or saved as JSON in a
 * per-language cache. Finally the fragment rebuilds the pager with the matched tab selected.
 */
package ui.home.channel

import android.text.TextUtils
import app.ad.MoshiHolder
import app.language.LanguageHelper
import app.ui.text.CacheWriteCoroutine
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.NewsCategory
import com.x1262880469.bpo.ui.main.home.HomeFragment
import l0.w.r

/**
 * 分类排序处理器
 */
class ChannelSortHandler(private val fragment: HomeFragment) : (ArrayList<NewsCategory>, String?) -> Unit {

    override fun invoke(categories: ArrayList<NewsCategory>, categoryId: String?) {
        val viewModel: ChannelViewModel = fragment.viewModel
        val showTypeList = ArrayList<NewsCategory>()
        // Starts at -1, so it ends as the zero-based position of the match among myChannel
        // entries, home and recommend included. For example, shown channels A, B, C with B
        // matching give 1.
        var flagIndex = -1
        var intType = 0
        var flagTemp = false
        for (i in 0 until categories.size) {
            val bean: NewsCategory = categories[i]
            bean.choose = false
            //只选择需要展示的
            if (bean.myChannel == 1) {
                if (!flagTemp) {
                    //没找到此条，index一直++
                    flagIndex++
                }
                if (TextUtils.equals(categoryId, bean.categoryId)) {
                    //找到此条了
                    bean.choose = true
                    // Bit 1 records a match; when nothing matches, flagIndex ends at the last
                    // index and is ignored.
                    intType = intType or 1
                    // Later entries with the same id are still marked chosen, but flagIndex stays
                    // at the first one.
                    flagTemp = true
                }
                //不能移除首页和推荐
                if (!TextUtils.equals(bean.categoryId, 0.toString())
                    && !TextUtils.equals(bean.categoryId, 100000.toString())
                ) {
                    showTypeList.add(bean)
                }
            }
        }
        if (r.Y0()) {
            //已登录
            val builder = StringBuilder()
            val startSort = 100
            var index = startSort
            for (i in 0 until showTypeList.size) {
                val bean: NewsCategory = showTypeList[i]
                if (i != showTypeList.size - 1) {
                    // Sort values count down from 100, so X, Y, Z give "X_100,Y_99,Z_98"; an empty
                    // list gives an empty string.
                    builder.append(bean.categoryId).append("_").append(index).append(",")
                } else {
                    builder.append(bean.categoryId).append("_").append(index)
                }
                index--
            }
            val channels: String = builder.toString()
            viewModel.asyncRequest({ viewModel.postEditTab(channels) }, { viewModel.handleException(it) })
        } else {
            //未登录,tab数据保存到本地
            if (showTypeList.isEmpty()) {
                // The flag passed here is true only when every removable channel was dropped.
                r.y1(
                    "sp_settings",
                    App.instance,
                    "key_edited_but_delete_all_channel",
                    true
                )
            } else {
                r.y1(
                    "sp_settings",
                    App.instance,
                    "key_edited_but_delete_all_channel",
                    false
                )
            }

            val channels: String =
                MoshiHolder.moshi.adapter(List::class.java).toJson(showTypeList.toMutableList())
            // The language type is part of the key, so each language keeps its own saved order.
            val cacheKey = "changeSort" + LanguageHelper.getLanguageType()
            r.j1(
                { CacheWriteCoroutine.write(App.instance, channels, cacheKey) }
            )
        }
        // Falls back to the first tab when categoryId matched no displayed channel.
        val selectPosition = if (intType and 0x1 != 0) flagIndex else 0
        fragment.setupCategoryPager(
            categories, selectPosition,
            false
        )
    }

}
