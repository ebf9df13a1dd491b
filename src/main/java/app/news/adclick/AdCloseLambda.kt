package app.news.adclick

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.x1262880469.bpo.model.bean.Area
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment
import app.news.comment.actions.DislikeAdsTask

/**
 * Closes the ad at a list position for the chosen reason.
 */
class AdCloseLambda(
    val fragment: NewsListFragment,
    val position: Int,
    val title: String,
    val network: String,
    val adId: String,
    val url: String,
    val type: Int,
    val entity: MultiItemEntity?
) : (Area) -> Unit {
    override fun invoke(area: Area) {
        // A position past the end is ignored, with nothing removed or reported.
        if (position < fragment.mAdapter.data.size) {
            // The adapter holds the view model's list itself (setDiffNewData keeps the submitted
            // list), so this one removal trims both.
            fragment.mAdapter.removeAt(position)
            //上报dislike
            fragment.viewModel.reportAdEvent(
                fragment.pageId,
                position,
                "eventClickClose",
                title,
                network,
                adId,
                url,
                area.lTitle
            )
            // 1003: Gilos 广告, 1001: Google 广告
            if (type == 1003) {
                // Type 1003 requires the entity to be a GilosAd, or this cast throws.
                val gilosAd = entity as GilosAd
                fragment.viewModel.asyncRequest(
                    DislikeAdsTask(
                        gilosAd.id,
                        fragment.areaList.indexOf(area) + 1
                    ),
                    showLoading = false
                )
            } else if (type == 1001) {
                // Type 1001 requires the entity to be GoogleAds.
                val googleAds = entity as GoogleAds
                googleAds.unifiedNativeAd?.muteThisAd(null)
            }
        }

    }

}
