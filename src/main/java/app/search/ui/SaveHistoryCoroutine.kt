/*
 * Puts a keyword at the front of the saved search history. It reads and parses the list stored
 * under historyKey the same way LoadHistoryCoroutine does, moves the keyword to the head, and
 * limits the length. It then publishes the list to the view model and writes it back as JSON under
 * the same key.
 */
package app.search.ui

import app.ad.MoshiHolder
import app.ui.text.CacheReadCoroutine
import app.ui.text.CacheWriteCoroutine
import kotlinx.coroutines.Dispatchers
import com.x1262880469.bpo.App
import common.util.AppUtils
import l0.w.r

class SaveHistoryCoroutine(
    private val viewModel: SearchViewModel,
    private val keyword: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val historyList: MutableList<String> = mutableListOf<String>()
        val historyKeysJson: String = AppUtils.runOn(
            Dispatchers.IO,
            { CacheReadCoroutine.read(this, App.instance, viewModel.historyKey) }
        )
        val list: List<String>? = try {
            MoshiHolder.moshi.adapter<List<String>>(
                r.u1(MutableList::class.java, String::class.java)
            ).fromJson(historyKeysJson) as List<String>?
        } catch (e: Exception) {
            null
        }
        val historyKeyNames: MutableList<String> =
            list?.toMutableList() ?: mutableListOf<String>()
        // The newest keyword goes first, followed by the earlier history without it
        if (historyKeyNames.contains(keyword)) {
            historyKeyNames.remove(keyword)
        }
        historyList.add(keyword)
        historyList.addAll(historyKeyNames)
        // A list longer than 30 is cut to its first 29 entries, so 31 entries become 29, while
        // exactly 30 stays 30.
        if (historyList.size > 30) {
            historyList.subList(29, historyList.size).clear()
        }
        // The view model gets the new list before the JSON write is issued.
        viewModel.historyList.value = historyList
        val app = App.instance
        val json: String = MoshiHolder.moshi.adapter(
            MutableList::class.java
        ).toJson(historyList.toMutableList())
        r.j1(
            { CacheWriteCoroutine.write(app, json, viewModel.historyKey) }
        )
    }
}
