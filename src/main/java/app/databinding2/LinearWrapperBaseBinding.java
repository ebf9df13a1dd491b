/*
 * Abstract binding without fields that only hands its three constructor arguments on to
 * ViewDataBinding.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LinearWrapperBaseBinding extends ViewDataBinding {
	public LinearWrapperBaseBinding(final Object dataBindingComponent, final View view, final int n) {
		super(dataBindingComponent, view, n);
	}
}
