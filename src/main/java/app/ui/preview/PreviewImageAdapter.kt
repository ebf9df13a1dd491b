/*
 * Feeds a ViewPager2 one PreviewImageItemFragment per URL, passing the URL under "image_url".
 * Pages are built only from imageUrls, and the URL travels in the arguments bundle, so a page the
 * activity's fragment manager recreates still has it.
 */
package app.ui.preview

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.x1262880469.bpo.ui.preview.PreviewImageItemFragment

class PreviewImageAdapter(
    activity: FragmentActivity,
    private val imageUrls: List<String>
) : FragmentStateAdapter(
    activity.supportFragmentManager,
    activity.lifecycle
) {

    override fun createFragment(position: Int): Fragment {
        val imageUrl = imageUrls[position]

        return PreviewImageItemFragment().also { fragment ->
            fragment.arguments = Bundle().also { bundle ->
                bundle.putString("image_url", imageUrl)
            }
        }
    }

    override fun getItemCount(): Int = imageUrls.size
}
