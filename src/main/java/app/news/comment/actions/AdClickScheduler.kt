/*
 * Queues an ad click report to run after 500 ms instead of sending it at once.
 */
package app.news.comment.actions

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity

/**
 * 广告点击上报
 * 延迟500毫秒执行的广告点击上报
 */
internal class AdClickScheduler(
    val activity: NewsDetailActivity
) : Function3<Int, MultiItemEntity, Int, Unit> {

    override fun invoke(position: Int, entity: MultiItemEntity, adType: Int) {
        val proxy = AdClickReportRunnable(this, adType, entity, position)
        // Each call overwrites this field, so only the latest pending report can still be removed
        // by AdFeedbackLambda.
        activity.hideRunnable = proxy
        activity.handler.postDelayed(proxy, 500L)
    }
}
