/*
 * Abstract binding for an ad item layout. Final references to the ad's views are handed in by a
 * subclass constructor, and a mutable ad field is read by the subclass when it binds.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.model.bean.GilosAd;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

public abstract class AdBaseBinding extends ViewDataBinding {
	public final ConstraintLayout rootLayout;
	public final ImageView imageView;
	public final ImageView imageViewSecondary;
	public final ImageView iconView;
	/**
	 * This constructor does not set it, so it stays null until a subclass assigns it, as
	 * AdItemBindingImpl does in setVariable.
	 */
	public GilosAd ad;
	public final StatisticsView statistics;
	public final TextView extraView;
	public final TextView sourceView;
	public final TextView titleView;

	/**
	 * The view references are stored as given, and the first three arguments go to ViewDataBinding
	 * unchanged.
	 */
	public AdBaseBinding(final Object dataBindingComponent, final View view, final int n, final ConstraintLayout rootLayout, final ImageView imageView, final ImageView imageViewSecondary, final ImageView iconView, final StatisticsView statistics, final TextView extraView, final TextView sourceView, final TextView titleView) {
		super(dataBindingComponent, view, n);
		this.rootLayout = rootLayout;
		this.imageView = imageView;
		this.imageViewSecondary = imageViewSecondary;
		this.iconView = iconView;
		this.statistics = statistics;
		this.extraView = extraView;
		this.sourceView = sourceView;
		this.titleView = titleView;
	}

}
