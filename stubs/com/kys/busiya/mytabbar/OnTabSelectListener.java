// Replacement for JPTabBar's tab listener (repackaged here as com.kys.busiya.mytabbar, served by no
// registry): told the index of each tab that becomes selected. Written from the app's callers.
package com.kys.busiya.mytabbar;

public interface OnTabSelectListener {

    void onTabSelect(int index);
}
