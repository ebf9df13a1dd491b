/*
 * Switches the home fragment's category ViewPager to the page at the given position.
 */
package ui.home.channel

import androidx.viewpager.widget.ViewPager
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.main.home.HomeFragment

/**
 * 分类页面选择器
 */
class CategoryPageSelector(private val fragment: HomeFragment) : (Int) -> Unit {

    override fun invoke(position: Int) {
        // The pager is looked up on every call, so the fragment's view must already exist.
        val vpCategoryContent: ViewPager = fragment.requireView().findViewById(R.id.vp_category_content)
        vpCategoryContent.setCurrentItem(position)
    }

}
