/*
 * Loads the saved search history for SearchViewModel.historyKey, parses it as a JSON list of
 * strings with the shared Moshi instance, and publishes the result to viewModel.historyList.
 */
package app.search.ui

import app.ad.MoshiHolder
import app.ui.text.CacheReadCoroutine
import kotlinx.coroutines.Dispatchers
import com.x1262880469.bpo.App
import common.util.AppUtils
import l0.w.r

class LoadHistoryCoroutine(
    private val viewModel: SearchViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Reads the stored history JSON for this view model's language-specific key on the
        // IO dispatcher.
        val historyKeysJson: String = AppUtils.runOn(
            Dispatchers.IO,
            { CacheReadCoroutine.read(this, App.instance, viewModel.historyKey) }
        )
        // Any parse exception is caught, so a corrupt stored value yields an empty history instead
        // of failing the coroutine.
        val list: List<String>? = try {
            MoshiHolder.moshi.adapter<List<String>>(
                r.u1(MutableList::class.java, String::class.java)
            ).fromJson(historyKeysJson) as List<String>?
        } catch (e: Exception) {
            null
        }
        val historyList: List<String> =
            list?.toMutableList() ?: mutableListOf<String>()
        viewModel.historyList.value = historyList
    }
}
