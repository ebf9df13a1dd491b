// Replacement for JPTabBar (repackaged here as com.kys.busiya.mytabbar, served by no registry): a
// bottom tab bar, inflatable from XML, that lays out one JPTabItem per title, side by side with
// equal widths. The app sets titles, normalIcons and selectedIcons (same order), calls generate()
// once to build the items, then setTabListener and setSelectTab; a tap on a tab selects it. Each
// tab can show a badge (showBadge/hideBadge). Written from the app's callers.
package com.kys.busiya.mytabbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JPTabBar extends LinearLayout {

    /** Title colour of the tabs that are not selected. */
    private static final int NORMAL_COLOR = 0xFF8A8A8A;
    /** Title colour of the selected tab when the theme has no colorAccent. */
    private static final int SELECTED_COLOR = 0xFF333333;

    private String[] titles = new String[0];
    private int[] normalIcons = new int[0];
    private int[] selectedIcons = new int[0];
    private List<JPTabItem> tabItems;
    private OnTabSelectListener tabListener;
    private int selectedIndex = -1;
    private final int selectedColor;

    public JPTabBar(Context context) {
        this(context, null);
    }

    /**
     * Only the theme's colorAccent is read from styling; JPTabBar's own XML attributes for tab
     * colours and sizes are ignored, so unselected titles always use NORMAL_COLOR.
     */
    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        selectedColor = theme.getColor(0, SELECTED_COLOR);
        theme.recycle();
    }

    public String[] getTitles() {
        return titles;
    }

    /** One title per tab, in tab order. */
    public void setTitles(String[] titles) {
        this.titles = titles != null ? titles : new String[0];
    }

    public int[] getNormalIcons() {
        return normalIcons;
    }

    /** The drawable of each tab when it is not selected, in tab order. */
    public void setNormalIcons(int[] normalIcons) {
        this.normalIcons = normalIcons != null ? normalIcons : new int[0];
    }

    public int[] getSelectedIcons() {
        return selectedIcons;
    }

    /** The drawable of each tab when it is selected, in tab order. */
    public void setSelectedIcons(int[] selectedIcons) {
        this.selectedIcons = selectedIcons != null ? selectedIcons : new int[0];
    }

    /** The tabs built by generate(), or null before it. */
    public List<JPTabItem> getTabItems() {
        return tabItems != null ? Collections.unmodifiableList(tabItems) : null;
    }

    /** Builds one tab per title (replacing any built before); none is selected yet. */
    public void generate() {
        removeAllViews();
        tabItems = new ArrayList<>();
        selectedIndex = -1;
        for (int i = 0; i < titles.length; i++) {
            int normalIcon = i < normalIcons.length ? normalIcons[i] : 0;
            int selectedIcon = i < selectedIcons.length ? selectedIcons[i] : normalIcon;
            JPTabItem item = new JPTabItem(getContext(), titles[i], normalIcon, selectedIcon,
                    NORMAL_COLOR, selectedColor);
            final int index = i;
            item.setOnClickListener(v -> {
                if (index != selectedIndex) {
                    setSelectTab(index);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabItems.add(item);
        }
    }

    public int getTabsCount() {
        return tabItems != null ? tabItems.size() : 0;
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.tabListener = listener;
    }

    public int getSelectPosition() {
        return selectedIndex;
    }

    /** Selects the tab at index and tells the listener, even when it was selected already. */
    public void setSelectTab(int index) {
        checkPosition(index);
        for (int i = 0; i < tabItems.size(); i++) {
            tabItems.get(i).setSelect(i == index);
        }
        selectedIndex = index;
        if (tabListener != null) {
            tabListener.onTabSelect(index);
        }
    }

    /** Shows text (a count such as "7" or "99+") in the badge of the tab at position. */
    public void showBadge(int position, String text) {
        checkPosition(position);
        tabItems.get(position).showBadge(text);
    }

    public void hideBadge(int position) {
        checkPosition(position);
        tabItems.get(position).hideBadge();
    }

    private void checkPosition(int position) {
        if (tabItems == null || position < 0 || position >= tabItems.size()) {
            throw new IllegalArgumentException("invalid position parameter");
        }
    }
}
