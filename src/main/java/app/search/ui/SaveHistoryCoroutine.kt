package app.search.ui

import app.ad.MoshiHolder
import app.ui.text.CacheReadCoroutine
import app.ui.text.CacheWriteCoroutine
import b0.a.l0_2
import com.x1262880469.bpo.App
import shared.util.AppUtils

class SaveHistoryCoroutine(
    private val viewModel: SearchViewModel,
    private val keyword: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val historyList: MutableList<String> = mutableListOf<String>()
        val historyKeysJson: String = AppUtils.runOn(
            l0_2.b_3,
            CacheReadCoroutine(App.instance(), viewModel.historyKey, null)
        )
        // Unreadable stored JSON is treated as empty, so a broken cache entry does not block
        // saving.
        val list: List<String>? = try {
            MoshiHolder.moshi.b(
                AppUtils.parameterizedType(MutableList::class.java, String::class.java)
            ).b(historyKeysJson) as List<String>?
        } catch (e: Exception) {
            null
        }
        val historyKeyNames: MutableList<String> =
            list?.toMutableList() ?: mutableListOf<String>()
        // The newest keyword goes first, followed by the earlier history without it
        if (historyKeyNames.contains(keyword)) {
            // remove drops only the first match. An earlier save already removed duplicates of
            // this keyword.
            historyKeyNames.remove(keyword)
        }
        // For example, "b" saved over ["a", "b", "c"] gives ["b", "a", "c"].
        historyList.add(keyword)
        historyList.addAll(historyKeyNames)
        // Above 30 entries, everything from index 29 on is cleared, leaving the first 29.
        if (historyList.size > 30) {
            historyList.subList(29, historyList.size).clear()
        }
        // The UI is updated before the cache write is launched. The write runs without being
        // awaited.
        viewModel.historyList.value = historyList
        val app = App.instance()
        val json: String = MoshiHolder.moshi.a(
            MutableList::class.java
        ).e(historyList.toMutableList())
        AppUtils.launchTask(
            CacheWriteCoroutine(app, json, viewModel.historyKey, null)
        )
    }
}
