/*
 * Handles a video selection from the news list. With isInputPhysical false, the small-video screen
 * opens. When true, it opens only if AppSettings.defaultTabMode is 2; otherwise the MainActivity
 * tab selection is updated.
 */
package app.news.adclick

import app.prefs.AppSettings
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.main.MainActivity
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment

internal class ItemViewCallback(private val fragment: NewsListFragment) : (News, Video, Boolean) -> Unit {

    override fun invoke(news: News, video: Video, isInputPhysical: Boolean) {
        if (isInputPhysical) {
            if (AppSettings.defaultTabMode == 2) {
                NewsListFragment.openSmallVideo(fragment, video, news)
            } else {
                (fragment.activity as MainActivity).updateTabSelection()
            }
        } else {
            NewsListFragment.openSmallVideo(fragment, video, news)
        }
        // currentNews is set after every branch, including the tab-update case.
        fragment.currentNews = news
    }
}
