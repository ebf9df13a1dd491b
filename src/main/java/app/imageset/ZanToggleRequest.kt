/*
 * Flips the like flag in the view model before the request, then sends it, clears loading and
 * posts the news id on the event bus.
 */
package app.imageset

import app.network.ApiClient
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.model.bean.CollectZanStatus

class ZanToggleRequest(
    private val viewModel: ImageSetViewModel,
    private val newsId: String,
    private val liked: Boolean,
) {
    suspend operator fun invoke() {
        val value = viewModel.collectZanStatus.value ?: CollectZanStatus(collect = false, zan = false)
        value.zan = !value.zan
        viewModel.collectZanStatus.value = value
        // If liked is true the request sends type 1; if false it sends type 2.
        val zanType = if (liked) 1 else 2
        ApiClient.apiService.doZan(newsId.toInt(), zanType).apiData().ret
        viewModel.loading = false
        LiveEventBus.get("image_set_zan_status_changed", Int::class.javaObjectType).post(newsId.toInt())
    }
}
