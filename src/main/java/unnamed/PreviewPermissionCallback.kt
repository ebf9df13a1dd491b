/*
 * Implements the permission library's Action for PreviewActivity; the data argument is not read by
 * either branch. Id 0 picks the image URL for the pager's current page and passes it, with the
 * activity, to r.E1. Id 1 reads the permission_denied string and passes it to r.V1.
 */
package unnamed

import androidx.viewpager2.widget.ViewPager2
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.preview.PreviewActivity
import l0.w.r
import com.yanzhenjie.permission.Action

class PreviewPermissionCallback<T>(@JvmField val id: Int, @JvmField val previewActivity: Any) : Action<T> {

    override fun onAction(data: T) {
        when (id) {
            0 -> {
                // Permission granted: save the image currently shown in the pager
                val activity = previewActivity as PreviewActivity
                val imageUrlList = activity.imageUrlList
                val viewPager = activity.findCachedViewById(R.id.viewpager2) as ViewPager2
                // currentItem is used directly as an index into imageUrlList, so the list needs an
                // entry for each pager page. On page 2, the third URL is used.
                r.E1(activity, imageUrlList[viewPager.currentItem])
            }
            1 -> {
                val activity = previewActivity as PreviewActivity
                r.V1(activity.resources.getString(R.string.permission_denied), 0, 2)
            }
            else -> throw NullPointerException()
        }
    }
}
