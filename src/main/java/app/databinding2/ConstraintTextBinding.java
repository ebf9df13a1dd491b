/*
 * Binding for a ConstraintLayout root with one TextView and no variables. The constructor passes
 * the text view from slot 1 to TextBaseBinding, keeps the root from slot 0, sets flag 1 and
 * requests a rebind. executeBindings only clears the flags, so binding changes no view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

public class ConstraintTextBinding extends TextBaseBinding {
	public static final SparseIntArray sViewsWithIds;
	public long mDirtyFlags;
	public final ConstraintLayout rootLayout;

	static {
		(sViewsWithIds = new SparseIntArray()).put(com.x1262880469.bpo.R.id.tv_flag, 1);
	}

	public ConstraintTextBinding(final DataBindingComponent dataBindingComponent, final View view) {
		// Two slots: slot 0 for the root and slot 1 for the text view.
		this(dataBindingComponent, view, ViewDataBinding.k(dataBindingComponent, view, 2, ConstraintTextBinding.sViewsWithIds));
	}

	// Receives the views of the layout, mapped once
	private ConstraintTextBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
		super(dataBindingComponent, view, 0, (TextView) bindings[1]);
		this.mDirtyFlags = -1L;
		this.rootLayout = (ConstraintLayout) bindings[0];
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
			// Pending only between the constructor and the first executeBindings, because no
			// setter sets a bit.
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
		// Every variable id returns true, and no value is stored.
		return true;
	}
}
