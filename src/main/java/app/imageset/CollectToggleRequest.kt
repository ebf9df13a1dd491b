/*
 * Flips the collect flag in the view model before the request, so the UI changes at once, then
 * sends it, clears the busy flag and broadcasts the news id.
 */
package app.imageset

import app.network.ApiClient
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.model.bean.CollectZanStatus

class CollectToggleRequest(
    private val viewModel: ImageSetViewModel,
    private val newsId: String,
    private val status: Int,
) {
    suspend operator fun invoke() {
        // A null status counts as neither collected nor liked.
        val value = viewModel.collectZanStatus.value ?: CollectZanStatus(collect = false, zan = false)
        value.collect = !value.collect
        viewModel.collectZanStatus.value = value
        ApiClient.apiService.doCollect(1, newsId.toInt(), status).apiData().ret
        viewModel.loading = false
        // Other screens (the collection list) learn of the change.
        LiveEventBus.get("image_set_collect_status_changed", Int::class.javaObjectType).post(newsId.toInt())
    }
}
