/*
 * When a Facebook native ad finishes loading, this passes the ad to the adapter's long-click
 * listener, if one is set.
 */
package app.news.comment.actions

import com.facebook.ads.NativeAd
import com.x1262880469.bpo.model.bean.FaceBookAds
import com.x1262880469.bpo.ui.detail.news.NewsDetailMultipleAdapter

internal class FaceBookAdLoadedCallback(private val adapter: NewsDetailMultipleAdapter, private val ads: FaceBookAds) : Function1<NativeAd, Unit> {
    override fun invoke(p1: NativeAd) {
        if(adapter.itemChildLongClickListener != null)
            // The position is looked up at load time, not when the item was bound, so it follows
            // later list changes.
            adapter.itemChildLongClickListener!!.invoke(adapter.getItemPosition(ads), ads, ads.itemType)
    }
}
