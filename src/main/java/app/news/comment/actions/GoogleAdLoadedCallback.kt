/*
 * When a Google native ad finishes loading, this passes the ad to the adapter's long-click
 * listener, if one is set.
 */
package app.news.comment.actions

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.ui.detail.news.NewsDetailMultipleAdapter

internal class GoogleAdLoadedCallback(private val adapter: NewsDetailMultipleAdapter, private val ads: GoogleAds) : Function1<UnifiedNativeAd, Unit> {
    override fun invoke(p1: UnifiedNativeAd) {
        if(adapter.itemChildLongClickListener != null)
            // The ad's itemType is passed as the third argument, in the same place as adType in
            // the Function3 handlers.
            adapter.itemChildLongClickListener!!.invoke(adapter.getItemPosition(ads), ads, ads.itemType)
    }
}
