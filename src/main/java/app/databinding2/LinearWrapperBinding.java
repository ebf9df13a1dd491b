/*
 * Binding whose single mapped view is the LinearLayout root in slot 0, with no data to bind. The
 * constructor marks flag 1 and requests a rebind, and executeBindings just clears the flags.
 * setVariable returns true for every id and keeps nothing.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

public class LinearWrapperBinding extends LinearWrapperBaseBinding {
	public final LinearLayout rootLayout;
	public long mDirtyFlags;

	public LinearWrapperBinding(final DataBindingComponent dataBindingComponent, final View view) {
		// A count of 1 with a null id map yields a one-slot array holding the root.
		this(dataBindingComponent, view, ViewDataBinding.k(dataBindingComponent, view, 1, (SparseIntArray) null));
	}

	// Receives the views of the layout, mapped once
	private LinearWrapperBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
		super(dataBindingComponent, view, 0);
		this.mDirtyFlags = -1L;
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		view.setTag(R.id.dataBinding, this);
		synchronized (this) {
			this.mDirtyFlags = 1L;
		}
		this.requestRebind();
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			this.mDirtyFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// True only until the first executeBindings.
			if (this.mDirtyFlags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean onFieldChange(final int n, final Object o, final int n2) {
		return false;
	}

	@Override
	public boolean setVariable(final int n, final Object o) {
		return true;
	}
}
