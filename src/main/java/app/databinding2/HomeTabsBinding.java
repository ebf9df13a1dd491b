/*
 * Abstract base binding for the home tabs header. It keeps ten views as final fields set once by
 * the constructor, and a ChannelViewModel field that the subclass HomeFragmentBinding fills
 * through setVariable and reads in executeBindings and its click handler.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import ui.home.channel.ChannelViewModel;

import com.x1262880469.bpo.common.widget.FitTransparentStatusBarTitleLayout;
import com.x1262880469.bpo.common.widget.marquee.MarqueeView;
import com.x1262880469.bpo.common.widget.smarttablayout.SmartTabLayout;

public abstract class HomeTabsBinding extends ViewDataBinding {
    public final MarqueeView newsContainer;
    public final ImageView messageIcon;
    public final ImageView menuIcon;
    public final LinearLayout tabContainer;
    public final SmartTabLayout tabLayout;
    public final FitTransparentStatusBarTitleLayout titleLayout;
    public final TextView titleText;
    public final ImageView titleWaterMarker;
    public final View transparentView;
    public final ViewPager viewPager;

    /**
     * Public and not final; it stays null until setVariable is called, and the subclass skips
     * every view model read while it is null.
     */
    public ChannelViewModel mViewModel;

    /**
     * Stores each view argument in the field of the same name, in order, with no null checks.
     */
    public HomeTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              MarqueeView newsContainer, ImageView messageIcon, ImageView menuIcon,
                              LinearLayout tabContainer, SmartTabLayout tabLayout,
                              FitTransparentStatusBarTitleLayout titleLayout, TextView titleText,
                              ImageView titleWaterMarker, View transparentView, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.newsContainer = newsContainer;
        this.messageIcon = messageIcon;
        this.menuIcon = menuIcon;
        this.tabContainer = tabContainer;
        this.tabLayout = tabLayout;
        this.titleLayout = titleLayout;
        this.titleText = titleText;
        this.titleWaterMarker = titleWaterMarker;
        this.transparentView = transparentView;
        this.viewPager = viewPager;
    }
}
