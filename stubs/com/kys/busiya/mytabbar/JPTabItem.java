// Replacement for JPTabBar's JPTabItem (repackaged here as com.kys.busiya.mytabbar, served by no
// registry): one tab of a JPTabBar: an icon over a title, the icon and title colour switching with
// the selection, and a badge (a small red count) at the icon's top right corner. Written from the
// app's callers.
package com.kys.busiya.mytabbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class JPTabItem extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView badgeView;
    private final int normalIcon;
    private final int selectedIcon;
    private final int normalColor;
    private final int selectedColor;
    private boolean selected;

    JPTabItem(Context context, String title, int normalIcon, int selectedIcon, int normalColor, int selectedColor) {
        super(context);
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        FrameLayout iconFrame = new FrameLayout(context);
        iconView = new ImageView(context);
        int iconSize = dp(24);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER);
        // Room on the right and at the top for the badge.
        iconParams.setMargins(dp(8), dp(4), dp(8), 0);
        iconFrame.addView(iconView, iconParams);

        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setMinWidth(dp(14));
        badgeView.setMinHeight(dp(14));
        badgeView.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(Color.RED);
        badgeBackground.setCornerRadius(dp(7));
        badgeView.setBackground(badgeBackground);
        badgeView.setVisibility(GONE);
        iconFrame.addView(badgeView, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(2);
        addView(titleView, titleParams);

        setSelect(false);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getBadgeView() {
        return badgeView;
    }

    public boolean isSelect() {
        return selected;
    }

    /** Shows the selected or the normal icon and title colour. */
    public void setSelect(boolean select) {
        selected = select;
        int icon = select ? selectedIcon : normalIcon;
        if (icon != 0) {
            iconView.setImageResource(icon);
        } else {
            iconView.setImageDrawable(null);
        }
        titleView.setTextColor(select ? selectedColor : normalColor);
    }

    /** Shows text (a count such as "7" or "99+") in the badge. */
    public void showBadge(String text) {
        badgeView.setText(text);
        badgeView.setVisibility(VISIBLE);
    }

    public void hideBadge() {
        badgeView.setVisibility(GONE);
    }

    public boolean isBadgeShow() {
        return badgeView.getVisibility() == View.VISIBLE;
    }
}
