package com.x1262880469.bpo.common.widget.smarttablayout

/**
 * Types of the tab strip drawn by app.ui.tabs.indicator.TabIndicatorLayout.
 */
class SmartTabLayoutNew private constructor() {

    /**
     * Colours of the tab strip's indicator and dividers; TabIndicatorLayout.TabColors holds them
     * per tab position.
     */
    interface TabColorizer
}
