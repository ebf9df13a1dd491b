/*
 * Abstract binding with no fields; it only passes its three constructor arguments to
 * ViewDataBinding.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LinearBaseBinding extends ViewDataBinding {
	public LinearBaseBinding(final Object dataBindingComponent, final View view, final int n) {
		super(dataBindingComponent, view, n);
	}
}
