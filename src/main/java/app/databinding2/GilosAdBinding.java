/*
 * Gathers thirteen views of an ad layout into final fields and keeps a GilosAd field for the ad
 * data. The constructor passes its first three arguments to ViewDataBinding and assigns each view
 * once; nothing in this class reads the gilosAd field or writes to the views.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.model.bean.GilosAd;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

public abstract class GilosAdBinding extends ViewDataBinding {
  public final TextView title;

  public final ConstraintLayout container;

  public final ConstraintLayout adLayout;

  public final ImageView image;

  public final ImageView icon;

  public final FrameLayout frame;

  public final LinearLayout bottomBar;

  public final ImageView thumbnail;

  public final TextView adLabel;

  public final TextView advertiser;

  public final StatisticsView statistics;

  public final TextView cta;

  public final TextView sponsor;

  /**
   * Unlike the view fields, this field is neither final nor set by the constructor, so it stays
   * null until it is assigned.
   */
  public GilosAd gilosAd;

  /**
   * The constructor stores each view argument as given, with no null checks, so a null argument
   * leaves its field null.
   */
  public GilosAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, ConstraintLayout container, ConstraintLayout adLayout, ImageView image,
      ImageView icon, FrameLayout frame, LinearLayout bottomBar, ImageView thumbnail,
      TextView adLabel, TextView advertiser, StatisticsView statistics, TextView cta,
      TextView sponsor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.container = container;
    this.adLayout = adLayout;
    this.image = image;
    this.icon = icon;
    this.frame = frame;
    this.bottomBar = bottomBar;
    this.thumbnail = thumbnail;
    this.adLabel = adLabel;
    this.advertiser = advertiser;
    this.statistics = statistics;
    this.cta = cta;
    this.sponsor = sponsor;
  }
}
