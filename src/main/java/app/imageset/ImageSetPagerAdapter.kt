/*
 * Pages through an image set with one extra final page for recommendations: with 5 items there are
 * 6 pages, and position 5 shows ImageSetRecommendFragment.
 */
package app.imageset

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.x1262880469.bpo.model.bean.ImageSetItem
import com.x1262880469.bpo.ui.detail.imageset.ImageSetItemFragment
import com.x1262880469.bpo.ui.detail.imageset.recommend.ImageSetRecommendFragment

class ImageSetPagerAdapter(
    activity: FragmentActivity,
    private val items: List<ImageSetItem>,
    private val imageSetId: String,
) : FragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle) {
    
    /**
     * The +1 is the recommendation page.
     */
    override fun getItemCount() = items.size + 1

    override fun createFragment(position: Int): Fragment = if (position == items.size) {
        ImageSetRecommendFragment().apply {
            arguments = Bundle().apply {
                // The recommendation page gets only the set id, not the items.
                putString("image_set_id", imageSetId)
            }
        }
    } else {
        ImageSetItemFragment().apply {
            // Each item fragment gets a copy of the whole list, and its position under the "index"
            // argument.
            imageSetItems = ArrayList(items)

            arguments = Bundle().apply {
                putInt("index", position)
            }
        }
    }
}
