/*
 * A no-argument callback whose invoke has no effect, so running it at any point, or more than
 * once, changes nothing.
 */
package com.x1262880469.bpo.ui.main

/**
 * Runs once the main guide is done with the tab bar: after the guide is removed, or at once when
 * the guide was shown before or the screen returns to the Mine tab. The tab bar is already built
 * and selected in [MainActivity.initView], so nothing is left to do here.
 */
class TabBarInitializer(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
    }
}
