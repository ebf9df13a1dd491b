/*
 * Handles ad feedback by cancelling the queued click report and opening a reason picker whose
 * callback carries the ad's details. The four reasons are the same for both handled ad types. Only
 * the fields that are read from the entity differ.
 */
package app.news.comment.actions

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.Area
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.edit.PickAreaDialog

/**
 * 广告反馈（举报）回调
 * 1. 移除待执行的广告定时任务
 * 2. 弹出不喜欢原因的选择对话框
 */
internal class AdFeedbackLambda(
    val activity: NewsDetailActivity
) : Function3<Int, MultiItemEntity, Int, Unit> {

    override fun invoke(position: Int, entity: MultiItemEntity, adType: Int) {
        (activity.hideRunnable)?.run { activity.handler.removeCallbacks(this) }
        val arrayList = ArrayList<Area>()

        var adTitle = ""
        var adIfo = ""
        var adLink = ""
        var adNetWork = ""

        // For an adType outside these two branches, the list stays empty and the four strings keep
        // their "" defaults, but the dialog is still shown.
        when (adType) {
            1003 -> {
                entity as GilosAd
                // Reason ids run from 0 to 3, and each reason uses the same localized string for
                // both text fields of Area.
                arrayList.add(Area(0, activity.getString(R.string.irrelevant), activity.getString(R.string.irrelevant)))
                arrayList.add(Area(1, activity.getString(R.string.content_inappropriate), activity.getString(R.string.content_inappropriate)))
                arrayList.add(Area(2, activity.getString(R.string.ad_covers_page), activity.getString(R.string.ad_covers_page)))
                arrayList.add(Area(3, activity.getString(R.string.show_repeat), activity.getString(R.string.show_repeat)))
                adTitle = entity.title ?: ""
                adIfo = entity.id.toString()
                adLink = entity.url ?: ""
                adNetWork = "Gilos"
            }
            1001 -> {
                entity as GoogleAds
                arrayList.add(Area(0, activity.getString(R.string.irrelevant), activity.getString(R.string.irrelevant)))
                arrayList.add(Area(1, activity.getString(R.string.content_inappropriate), activity.getString(R.string.content_inappropriate)))
                arrayList.add(Area(2, activity.getString(R.string.ad_covers_page), activity.getString(R.string.ad_covers_page)))
                arrayList.add(Area(3, activity.getString(R.string.show_repeat), activity.getString(R.string.show_repeat)))
                adTitle = entity.unifiedNativeAd?.headline ?: ""
                adIfo = ""
                // Google ads give no id or link here, so the same placeholders are used as in the
                // click report.
                adLink = "0"
                adNetWork = "Google"
            }
        }
        // RemoveAdItemAction gets this callback, the adapter position, the collected fields, the
        // original entity and the same reason list, so it can act on the chosen entry.
        PickAreaDialog(arrayList, 0, RemoveAdItemAction(this, position, adTitle, adNetWork, adIfo, adLink, adType, entity, arrayList)).showDialog(activity.supportFragmentManager)
    }
}
