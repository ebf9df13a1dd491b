/*
 * Reports one ad click to the news detail activity once the delay set by AdClickScheduler runs
 * out. Each branch casts the entity to the bean for its adType and builds the reportAdClick
 * arguments from it. An adType other than 1001, 1002 or 1003 reports nothing.
 */
package app.news.comment.actions

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.x1262880469.bpo.model.bean.FaceBookAds
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity

/**
 * 广告点击上报任务
 */
internal class AdClickReportRunnable(
    private val scheduler: AdClickScheduler,
    private val adType: Int,
    private val entity: MultiItemEntity,
    private val position: Int
) : Runnable {

    override fun run() {
        when (adType) {
            1003 -> {
                // The cast throws ClassCastException if adType and the entity's class do not
                // match, so callers must pass matching pairs.
                entity as GilosAd
                with(entity) {
                    scheduler.activity.reportAdClick(position, "eventClickOpen", title?:"", "Gilos", id.toString(), url?:"")
                }
            }
            1001 -> {
                entity as GoogleAds
                with(entity) {
                    // Only the headline or the advertiser name is read from Google and Facebook
                    // ads, and both send an empty id and "0" as the link.
                    scheduler.activity.reportAdClick(position, "eventClickOpen", unifiedNativeAd?.headline ?: "", "Google", "", "0")
                }
            }
            1002 -> {
                entity as FaceBookAds
                with(entity) {
                    scheduler.activity.reportAdClick(position, "eventClickOpen", ad?.advertiserName?:"", "Facebook", "", "0")
                }
            }
        }
    }
}
