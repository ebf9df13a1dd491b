/*
 * Binds a GilosAd to the ad item's views. setVariable stores the ad, sets bit 0x1 in mDirtyFlags
 * and asks for a rebind. executeBindings takes and clears the flags under the object lock. When
 * bit 0x1 or the initial bit 0x2 is set, it loads the image and icon, sets the app name, title and
 * a formatted source label, and hides the icon and name for ad type 2. The ad field and the flags
 * are shared between the setter and the binding pass, and both touch the flags only inside
 * synchronized blocks.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import app.ui.binding.BindingAdapters;

import com.x1262880469.bpo.model.bean.GilosAd;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

public class AdItemBindingImpl extends AdBaseBinding {
	/**
	 * Maps three layout ids to slots 6 to 8 of the array the constructor receives; slot 6 becomes
	 * rootLayout, slot 7 extraView and slot 8 imageViewSecondary.
	 */
	public static final SparseIntArray sViewsWithIds;
	public long mDirtyFlags;
	public final TextView mboundView2;

	static {
		(sViewsWithIds = new SparseIntArray()).put(com.x1262880469.bpo.R.id.cl_ad, 6);
		AdItemBindingImpl.sViewsWithIds.put(com.x1262880469.bpo.R.id.tv_label, 7);
		AdItemBindingImpl.sViewsWithIds.put(com.x1262880469.bpo.R.id.ic_close, 8);
	}

	public AdItemBindingImpl(final DataBindingComponent component, final View root) {
		// Nine slots, 0 to 8, matching the casts in the private constructor.
		this(component, root, ViewDataBinding.k(component, root, 9, AdItemBindingImpl.sViewsWithIds));
	}

	// Receives the views of the layout, mapped once
	private AdItemBindingImpl(final DataBindingComponent component, final View root, final Object[] bindings) {
		super(component, root, 0, (ConstraintLayout) bindings[6], (ImageView) bindings[3], (ImageView) bindings[8], (ImageView) bindings[1], (StatisticsView) bindings[0], (TextView) bindings[7], (TextView) bindings[5], (TextView) bindings[4]);
		this.mDirtyFlags = -1L;
		this.imageView.setTag(null);
		this.iconView.setTag(null);
		this.mboundView2 = (TextView) bindings[2];
		this.mboundView2.setTag(null);
		this.statistics.setTag(null);
		this.sourceView.setTag(null);
		this.titleView.setTag(null);
		root.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// Bit 0x2 alone starts the first pass: 2 & 0x3 is non-zero, so every bound view is set
			// once even before an ad is given, with null texts and the fallback label.
			this.mDirtyFlags = 2L;
		}
		this.requestRebind();
	}

	@Override
	public void executeBindings() {
		long n5;
		synchronized (this) {
			// Reading and clearing under the lock means a setVariable that runs during this pass
			// sets a fresh bit, which leaves a rebind pending.
			final long mDirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
			n5 = mDirtyFlags;
		}
		final GilosAd ad = this.ad;
		final long adFlags = n5 & 0x3L;
		String s;
		String s2;
		String s3;
		String s4;
		boolean b2;
		int n;
		// Ad-derived values are computed only when bit 0x1 or 0x2 is set; otherwise they stay
		// null, 0 or false and no view is touched below.
		if (adFlags != 0x0L) {
			Integer type;
			if (ad != null) {
				s = ad.getAppName();
				s2 = ad.getTitle();
				s3 = ad.getImage();
				type = ad.getType();
				s4 = ad.getIcon();
			}
			else {
				s4 = null;
				s = null;
				s2 = null;
				s3 = null;
				type = null;
			}
			String trim;
			if (s != null) {
				trim = s.trim();
			}
			else {
				trim = null;
			}
			// A null type unboxes to 0, so it never equals 2 and the views stay visible.
			final int q = ViewDataBinding.safeUnbox(type);
			int length;
			if (trim != null) {
				length = trim.length();
			}
			else {
				length = 0;
			}
			final boolean b = q == 2;
			if (adFlags != 0x0L) {
				if (b) {
					n5 |= 8L;
				}
				else {
					n5 |= 4L;
				}
			}
			// A null or blank app name gives length 0; for example "  " trims to "" and b2 becomes
			// true.
			b2 = length == 0;
			if (b) {
				// 8 is View.GONE and 0 View.VISIBLE, so type 2 hides the icon and the app-name
				// view, and any other type shows them.
				n = 8;
			}
			else {
				n = 0;
			}
			if ((n5 & 0x3L) != 0x0L) {
				if (b2) {
					n5 |= 0x20L;
				}
				else {
					n5 |= 0x10L;
				}
			}
		}
		else {
			s4 = null;
			s = null;
			s2 = null;
			n = 0;
			b2 = false;
			s3 = null;
		}
		final long bindFlags = n5 & 0x3L;
		String format;
		if (bindFlags != 0x0L) {
			// A blank app name falls back to a fixed source label
			final String s5 = b2 ? "Lumora" : s;
			// Fills the ad_holder string resource with the chosen name, while mboundView2 still
			// receives the untrimmed name s.
			format = String.format(this.sourceView.getResources().getString(com.x1262880469.bpo.R.string.ad_holder), new Object[] { s5 });
		}
		else {
			format = null;
		}
		if (bindFlags != 0x0L) {
			// Both images go through BindingAdapters.loadImage, which receives a null URL when no
			// ad is set.
			BindingAdapters.loadImage(this.imageView, s3);
			this.iconView.setVisibility(n);
			BindingAdapters.loadImage(this.iconView, s4);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, s);
			this.mboundView2.setVisibility(n);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sourceView, format);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, s2);
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// True while any flag bit is set, that is between a setter or the constructor and the
			// next executeBindings.
			if (this.mDirtyFlags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean onFieldChange(final int n, final Object o, final int n2) {
		// No observed fields are tracked, so a field change never marks this binding dirty.
		return false;
	}

	@Override
	public boolean setVariable(final int n, final Object o) {
		boolean b = true;
		// Only variable id 4 is accepted; any other id returns false and leaves the flags
		// untouched.
		if (4 == n) {
			this.ad = (GilosAd) o;
			synchronized (this) {
				this.mDirtyFlags |= 0x1L;
			}
			this.notifyPropertyChanged(4);
			super.requestRebind();
		}
		else {
			b = false;
		}
		return b;
	}

}
