package app.news.adclick

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.x1262880469.bpo.model.bean.Area
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment
import kotlin.jvm.internal.Ref

/**
 * Closes the ad at a list position for the chosen reason. The Ref holders are read at close time,
 * not at creation.
 */
class AdCloseLambda(
    val fragment: NewsListFragment,
    val position: Int,
    val pageId: Ref.ObjectRef<String>,
    val categoryId: Ref.ObjectRef<String>,
    val categoryName: Ref.ObjectRef<String>,
    val title: Ref.ObjectRef<String>,
    val type: Int,
    val entity: MultiItemEntity?
) : (Area) -> Unit {
    override fun invoke(area: Area) {
        // A position past the end is ignored, with nothing removed or reported.
        if (position < fragment.adapter.data.size) {
            fragment.adapter.removeAt(position)
            // The view model list is trimmed at the same index so it stays aligned with the
            // adapter.
            fragment.viewModel.newsList.value?.removeAt(position)
            //上报dislike
            fragment.viewModel.reportAdEvent(
                fragment.pageId,
                position,
                "eventClickClose",
                pageId.element,
                categoryId.element,
                categoryName.element,
                title.element,
                area.lTitle
            )
            // 1003: Gilos 广告, 1001: Google 广告
            if (type == 1003) {
                // Type 1003 requires the entity to be a GilosAd, or this cast throws.
                val gilosAd = entity as GilosAd
                fragment.viewModel.asyncRequest(
                    DislikeAdsCoroutine(
                        gilosAd.id,
                        fragment.areaList.indexOf(area) + 1
                    ),
                    showLoading = false
                )
            } else if (type == 1001) {
                // Type 1001 requires the entity to be GoogleAds.
                val googleAds = entity as GoogleAds
                googleAds.unifiedNativeAd.muteThisAd(null)
            }
        }

    }

}
