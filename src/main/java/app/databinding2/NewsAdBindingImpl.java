/*
 * Concrete binding for the news ad row. The root view itself is the StatisticsView in slot 0,
 * while sViewsWithIds places the ad container at slot 1 and the template view at slot 2. Setting
 * news only stores it, and executeBindings just clears the dirty flags, so News does not reach any
 * view here.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.ads.nativetemplates.TemplateView;
import com.x1262880469.bpo.R;
import com.x1262880469.bpo.model.bean.News;
import com.x1262880469.bpo.ui.ad.AdContainer;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

import androidx.databinding.DataBindingComponent;

public class NewsAdBindingImpl extends NewsAdBinding {

	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.ad_container, 1);
		sViewsWithIds.put(R.id.my_template, 2);
	}

	public long mDirtyFlags = -1L;

	public NewsAdBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 3, sViewsWithIds));
	}

	private NewsAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The local field count is 0 because nothing is registered for change callbacks.
		super(bindingComponent, root, 0
				, (AdContainer) bindings[1]
				, (TemplateView) bindings[2]
				, (StatisticsView) bindings[0]
		);
		this.statisticsView.setTag(null);
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		synchronized (this) {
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
		// Id 4 is the only accepted variable; storing it sets no dirty bit and requests no rebind.
		if (4 == variableId) {
			this.news = (News) variable;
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
