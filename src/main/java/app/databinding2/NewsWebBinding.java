/*
 * Abstract holder for a web news layout that exposes only its root LinearLayout container, which a
 * subclass passes in.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class NewsWebBinding extends ViewDataBinding {
	@NonNull
	public final LinearLayout container;

	public NewsWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
			LinearLayout container) {
		super(_bindingComponent, _root, _localFieldCount);
		this.container = container;
	}
}
