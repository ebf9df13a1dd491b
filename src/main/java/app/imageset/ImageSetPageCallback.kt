/*
 * Restyles the image-set screen's title bar, index text and bottom panels each time the ViewPager2
 * settles on a page. There are three kinds of page. An ad entry hides the title and bottom panels
 * and shows the ad notice. A normal image shows "n/total title", and when the activity has an ad
 * the total leaves out one entry. A position past the end of imgSet is the recommendation page.
 * Reaching the last real image also triggers a one-time page-view track, guarded by the activity's
 * isRead flag.
 */
package app.imageset

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.ClickUtils
import com.x1262880469.bpo.R as UmengR
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import com.x1262880469.bpo.ui.detail.imageset.widget.ImageDesShrinkView

class ImageSetPageCallback(private val activity: ImageSetActivity, private val news: News) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Positions at or past imgSet.size get the recommendation layout in the else branch at the
        // end.
        if (position < news.imgSet.size) {
            val imageSetActivity = activity
            if (news.imgSet[position].isAd) {
                with(imageSetActivity) {
                    findViewById<LinearLayout>(R.id.llTitle).setBackgroundColor(
                        getColor(
                            R.color.transparent
                        )
                    )
                    // The numbers are View visibility constants: 0 is VISIBLE, 4 is INVISIBLE
                    // (keeps its space) and 8 is GONE.
                    findViewById<TextView>(R.id.tvTitle).visibility = 4
                    findViewById<ImageView>(R.id.ivMore).visibility = 8
                    findViewById<TextView>(R.id.tvAdRemind).visibility = 0
                    ClickUtils.fadeOut(findViewById<LinearLayout>(R.id.llDownload))
                    ClickUtils.fadeOut(findViewById<ImageDesShrinkView>(R.id.idsv))
                    ClickUtils.fadeOut(findViewById<ConstraintLayout>(R.id.clBottom))
                }
            } else {
                // A normal image always resets the title bar, since the previous page may have
                // been the ad or the recommendation page.
                activity.findViewById<LinearLayout>(R.id.llTitle).setBackgroundColor(
                    activity.getColor(R.color.black_translucent)
                )
                activity.findViewById<TextView>(R.id.tvTitle).visibility = 0
                // updateUiVisibility runs after tvTitle is made visible and before the title text,
                // more button and ad notice are set.
                activity.updateUiVisibility()
                activity.findViewById<TextView>(R.id.tvTitle).text = activity.getString(UmengR.string.app_name)
                activity.findViewById<TextView>(R.id.tvTitle).textSize = 23f
                activity.findViewById<ImageView>(R.id.ivMore).visibility = 0
                activity.findViewById<TextView>(R.id.tvAdRemind).visibility = 8
                if (imageSetActivity.hasAd) {
                    // the ad page is not counted in the page total
                    val imgDescShrinkView = imageSetActivity.findViewById<ImageDesShrinkView>(R.id.idsv)
                    // Example: imgSet has 6 entries, one of them the ad, and position is 2. This
                    // gives "3/5 " plus that image's title, and tvIndex shows "3/5".
                    val sb = StringBuilder().append(position + 1).append('/').append(news.imgSet.size - 1)
                        .append(' ').append(news.imgSet[position].title)
                    imgDescShrinkView.content = sb.toString()
                    activity.findViewById<TextView>(R.id.tvIndex).text = (position + 1).toString() + "/" + (news.imgSet.size - 1)
                } else {
                    val imgDescShrinkView2 = activity.findViewById<ImageDesShrinkView>(R.id.idsv)
                    // Example: with no ad and 5 entries, position 0 gives "1/5 " plus the first
                    // title, and tvIndex shows "1/5".
                    val str = StringBuilder().append(position + 1).append('/').append(news.imgSet.size)
                        .append(' ').append(
                            news.imgSet[position].title
                        ).toString()
                    imgDescShrinkView2.content = str
                    activity.findViewById<TextView>(R.id.tvIndex).text = (position + 1).toString() + "/" + news.imgSet.size
                }
                // Page view is tracked once, on reaching the last image (the one before the ad page
                // when there is an ad); isRead blocks repeats when swiping back.
                val lastImage = news.imgSet.size - if (imageSetActivity.hasAd) 2 else 1
                // With an ad and 6 entries, lastImage is 4. Without an ad and 5 entries, it is
                // also 4.
                if (position == lastImage && !activity.isRead) {
                    activity.isRead = true
                    activity.trackPageView()
                }
            }
        } else {
            // The recommendation page fades the title and bottom panel in. It fades the
            // description and download bar out and keeps the more button's space while hiding it.
            with(activity) {
                findViewById<LinearLayout>(R.id.llTitle).setBackgroundColor(
                    getColor(R.color.black_translucent)
                )
                ClickUtils.fadeIn(findViewById<LinearLayout>(R.id.llTitle))
                ClickUtils.fadeIn(findViewById<ConstraintLayout>(R.id.clBottom))
                ClickUtils.fadeOut(findViewById<ImageDesShrinkView>(R.id.idsv))
                ClickUtils.fadeOut(findViewById<LinearLayout>(R.id.llDownload))
                findViewById<TextView>(R.id.tvTitle).visibility = 0
                findViewById<TextView>(R.id.tvTitle).text = getString(R.string.image_set_recommend)
                findViewById<TextView>(R.id.tvTitle).textSize = 23f
                findViewById<ImageView>(R.id.ivMore).visibility = 4
                findViewById<TextView>(R.id.tvAdRemind).visibility = 8
            }
        }
    }
}
