/*
 * Forwards each tab index unchanged to MainActivity.switchToFragment, so tab positions and
 * fragment indices must match.
 */
package com.x1262880469.bpo.ui.main

import com.kys.busiya.mytabbar.OnTabSelectListener

/**
 * Shows the fragment of the selected bottom tab.
 */
class MainPagerListener(private val activity: MainActivity) : OnTabSelectListener {

    override fun onTabSelect(index: Int) {
        activity.switchToFragment(index)
    }
}
