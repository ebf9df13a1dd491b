/*
 * Abstract binding holding one TextView fixed at construction; ConstraintTextBinding supplies it
 * from slot 1 of its bindings array.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextBaseBinding extends ViewDataBinding {
	public final TextView textView;

	public TextBaseBinding(final Object dataBindingComponent, final View view, final int n, final TextView textView) {
		super(dataBindingComponent, view, n);
		this.textView = textView;
	}
}
