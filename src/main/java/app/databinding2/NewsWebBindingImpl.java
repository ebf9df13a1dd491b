/*
 * Concrete binding for the web news layout, with the root container at slot 0 and no id lookup
 * map. It keeps no bindable state: setVariable accepts id 4 but stores nothing, and
 * executeBindings only clears the dirty flags so hasPendingBindings turns false.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import com.x1262880469.bpo.model.bean.NewsWeb;

import androidx.databinding.DataBindingComponent;

public class NewsWebBindingImpl extends NewsWebBinding {

	public long mDirtyFlags = -1L;

	public NewsWebBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 1, null));
	}

	private NewsWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (LinearLayout) bindings[0]
		);
		this.container.setTag(null);
		root.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// Bit 0x2 marks the first bind, and nothing else in this class sets a bit.
			this.mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// A non-null value of any type other than NewsWeb fails the cast with ClassCastException.
		if (4 == variableId) {
			// the value is only type-checked, not stored
			NewsWeb news = (NewsWeb) variable;
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
}
