/*
 * When invoked, reads the ViewPager2's current item index, takes that entry's img URL from the
 * news image set, and passes the activity and URL to r.E1.
 */
package app.imageset

import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import androidx.viewpager2.widget.ViewPager2
import com.yanzhenjie.permission.Action

class SaveCurrentImageCallback<T : Any>(
    private val activity: ImageSetActivity,
    private val news: News
) :
    Action<T> {
    override fun onAction(r: T?) {
        val imgSet = news.imgSet
        val currentItem: Int = activity.findViewById<ViewPager2>(R.id.viewPager2).currentItem
        // imgSet is indexed directly by the pager position, so pager pages must line up with
        // imgSet entries; img itself may be null.
        val imgUrl: String? = imgSet[currentItem].img
        l0.w.r.E1(activity, imgUrl)
    }
}
