/*
 * Keeps final references to the ad container, native ad layout and statistics view of an ad slot;
 * the constructor assigns them once from arguments a subclass supplies.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;
import com.x1262880469.bpo.ui.ad.AdContainer;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

public abstract class AdSlotBinding extends ViewDataBinding {
  public final AdContainer adContainer;

  public final NativeAdLayout nativeAdLayout;

  public final StatisticsView statistics;

  /**
   * The first three arguments pass straight to ViewDataBinding, and the views come already cast.
   */
  public AdSlotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdContainer adContainer, NativeAdLayout nativeAdLayout, StatisticsView statistics) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.nativeAdLayout = nativeAdLayout;
    this.statistics = statistics;
  }
}
