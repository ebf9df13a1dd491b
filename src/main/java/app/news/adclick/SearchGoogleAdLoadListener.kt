/*
 * Template click listener for a search-result Google ad whose dislike handler does nothing,
 * leaving the list unchanged.
 */
package app.news.adclick

import com.google.android.ads.nativetemplates.TemplateView
import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.ui.main.home.news.NewsSearchMultipleAdapter

class SearchGoogleAdLoadListener(
    val adapter: NewsSearchMultipleAdapter,
    val ads: GoogleAds
) : TemplateView.ClickListener {
    override fun onDislike() {
        // 不感兴趣时不做处理
    }


}
