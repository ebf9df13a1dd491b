/*
 * Reports an ad click-open event for one list position when run, taking the reported fields from
 * the ad class that matches the type code. ItemViewAttachListener posts it on the fragment's
 * handler with a 500 ms delay, so it reports only if it is not removed first, as
 * ItemChildLongClickListener does on a long press.
 */
package app.news.adclick

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.x1262880469.bpo.model.bean.FaceBookAds
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment

/**
 * The ad is cast to the class matching adType, so a null or mismatched ad throws when run; any
 * other code reports nothing.
 */
internal class AdClickTracker(private val clickListener: ItemViewAttachListener, private val adType: Int, private val ad: MultiItemEntity?,private val position: Int) : Runnable{
    override fun run() {
        when (adType) {
            1002 -> {
                ad as FaceBookAds
                clickListener.fragment.viewModel.reportAdEvent(
                    clickListener.fragment.pageId,
                    position,
                    "eventClickOpen",
                    ad.ad?.advertiserName ?: "",
                    "Facebook",
                    "",
                    "0")
            }
            1001 -> {
                ad as GoogleAds
                clickListener.fragment.viewModel.reportAdEvent(
                    clickListener.fragment.pageId,
                    position,
                    "eventClickOpen",
                    ad.unifiedNativeAd?.headline ?: "",
                    "Google",
                    "",
                    "0")
            }
            // Only the GilosAd branch fills the id and url arguments; the other two send an empty
            // string and "0".
            1003 -> {
                ad as GilosAd
                clickListener.fragment.viewModel.reportAdEvent(
                    clickListener.fragment.pageId,
                    position,
                    "eventClickOpen",
                    ad.title ?: "",
                    "Gilos",
                    ad.id.toString(),
                    ad.url ?: "")
            }
        }
    }
}
