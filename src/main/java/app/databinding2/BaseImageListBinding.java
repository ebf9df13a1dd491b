/*
 * Abstract binding that holds an image view and a RecyclerView, both fixed at construction;
 * ImageListBinding passes them in from slots 1 and 2 of its bindings array.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseImageListBinding extends ViewDataBinding {
	public final ImageView imageView;

	public final RecyclerView recyclerView;

	public BaseImageListBinding(final Object dataBindingComponent, final View view, int n, final ImageView imageView, final RecyclerView recyclerView) {
		super(dataBindingComponent, view, n);
		this.imageView = imageView;
		this.recyclerView = recyclerView;
	}
}
