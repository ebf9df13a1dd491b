/*
 * Handles picking a close-feedback area on an ad row. If the row still exists, it is removed from
 * both the view model's items and the adapter, and a close click is reported. The ad source is
 * then notified according to the item type.
 */
package app.news.comment.actions

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.x1262880469.bpo.model.bean.Area
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity

internal class RemoveAdItemAction(
    private val presenter: AdFeedbackLambda,
    private val position: Int,
    private val adTitle: String,
    private val adNetwork: String,
    private val adId: String,
    private val adLink: String,
    private val itemType: Int,
    private val entity: MultiItemEntity?,
    private val items: MutableList<Area>
) : (Area) -> Unit {
    
    override fun invoke(area: Area) {
        // Skips everything when the position is past the adapter's data, for example position 5
        // with 5 items.
        if (position < NewsDetailActivity.getAdapter(presenter.activity).data.size) {
            // Removing the same index from items and adapter keeps both lists in step.
            presenter.activity.viewModel.items.removeAt(position)
            NewsDetailActivity.getAdapter(presenter.activity).removeAt(position)
            presenter.activity.reportAdClick(position, "eventClickClose", adTitle, adNetwork, adId, adLink, area.lTitle)
            
            when (itemType) {
                1003 -> {
                    val ad = entity as GilosAd
                    // The reason index is the area's position in items plus one, so the first area
                    // sends 1 and an area that is not found sends 0.
                    presenter.activity.viewModel.asyncRequest(
                        DislikeAdsTask(ad.id, items.indexOf(area) + 1),
                        showLoading = false
                    )
                }
                // Type 1001 mutes the native ad with a null reason, and other types get no extra
                // call.
                1001 -> {
                    (entity as GoogleAds).unifiedNativeAd?.muteThisAd(null)
                }
            }
        }
    }
}
