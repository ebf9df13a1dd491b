/*
 * Pages a fixed list of fragments, with an optional title list whose size must match it. Under
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED.
 */
package app.ui.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<CharSequence>? = null) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    init {
        if (titles != null && titles.size != fragments.size) throw IllegalArgumentException("Fragments and titles list size must match!")
    }

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]
    /**
     * Ids come from each fragment's identity hashCode, so FragmentPagerAdapter matches existing
     * fragments by instance rather than by position.
     */
    override fun getItemId(position: Int) = fragments[position].hashCode().toLong()

    override fun getPageTitle(position: Int) = titles?.get(position)
}
