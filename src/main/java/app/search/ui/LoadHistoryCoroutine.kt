package app.search.ui

import app.ad.MoshiHolder
import app.ui.text.CacheReadCoroutine
import b0.a.l0_2
import com.x1262880469.bpo.App
import shared.util.AppUtils

class LoadHistoryCoroutine(
    private val viewModel: SearchViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Reads the stored history JSON for this view model's language-specific key on the
        // l0_2.b_3 context.
        val historyKeysJson: String = AppUtils.runOn(
            l0_2.b_3,
            CacheReadCoroutine(App.instance(), viewModel.historyKey, null)
        )
        // Missing or unparsable JSON counts as no history, so historyList is always set, possibly
        // to an empty list.
        val list: List<String>? = try {
            MoshiHolder.moshi.b(
                AppUtils.parameterizedType(MutableList::class.java, String::class.java)
            ).b(historyKeysJson) as List<String>?
        } catch (e: Exception) {
            null
        }
        val historyList: List<String> =
            list?.toMutableList() ?: mutableListOf<String>()
        viewModel.historyList.value = historyList
    }
}
