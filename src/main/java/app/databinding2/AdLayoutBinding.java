/*
 * Holds final references to an ad container, a native ad layout and a statistics view, set once by
 * the constructor from values a subclass passes in.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;
import com.x1262880469.bpo.ui.ad.AdContainer;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

public abstract class AdLayoutBinding extends ViewDataBinding {
  public final AdContainer adContainer;

  public final NativeAdLayout nativeAdLayout;

  public final StatisticsView statistics;

  /**
   * The three views arrive already cast by the subclass, and the first three arguments go
   * unchanged to ViewDataBinding.
   */
  public AdLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdContainer adContainer, NativeAdLayout nativeAdLayout, StatisticsView statistics) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.nativeAdLayout = nativeAdLayout;
    this.statistics = statistics;
  }
}
