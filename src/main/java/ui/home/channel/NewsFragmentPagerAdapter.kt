/*
 * Pager adapter that makes one NewsListFragment per category, passes the category's id and name as
 * arguments, and resumes only the current page.
 */
package ui.home.channel

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.x1262880469.bpo.model.bean.NewsCategory
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

open class NewsFragmentPagerAdapter(fm: FragmentManager, val categories: MutableList<NewsCategory>) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return categories.size
    }

    /**
     * The pager calls this only when no fragment is stored under getItemId(position); otherwise it
     * reuses the existing fragment.
     */
    override fun getItem(position: Int): Fragment {
        val id = categories[position].categoryId
        val name = categories[position].categoryName
        val fragment = NewsListFragment()
        val bundle = Bundle()
        bundle.putString("categoryId", id)
        bundle.putString("categoryName", name)
        fragment.arguments = bundle
        return fragment
    }

    override fun getItemId(position: Int): Long {
        // The id becomes part of the fragment tag, so a category keeps its fragment for as long as
        // its hashCode stays the same.
        return categories[position].hashCode().toLong()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return categories[position].categoryName
    }
}
