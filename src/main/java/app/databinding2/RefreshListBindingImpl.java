/*
 * Binds a feedback list screen: the adapter goes to the RecyclerView and a refresh listener goes
 * to the SwipeRefreshLayout. The listener is built from this binding with index 1, and onSelected,
 * the IndexedCallback method, asks the current FeedbackListViewModel to reload feedbacks. The
 * dirty bits are 0x1 adapter set, 0x2 view model set and 0x4 first bind, and executeBindings
 * snapshots and clears them under the lock.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.binding.BindingAdapters;
import app.ui.binding.RefreshListener;
import app.feedback.FeedbackListViewModel;
import app.ui.listeners.IndexedCallbackListener;
import androidx.databinding.DataBindingComponent;

public class RefreshListBindingImpl extends RefreshListBinding implements IndexedCallbackListener.IndexedCallback {

	/**
	 * Created once in the constructor and attached to the SwipeRefreshLayout only on the first
	 * bind.
	 */
	public final RefreshListener refreshListener;
	@NonNull
	public final LinearLayout rootLayout;
	public long mDirtyFlags = -1L;

	public RefreshListBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 3, null));
	}

	private RefreshListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot 0 is the root layout, slot 1 the SwipeRefreshLayout and slot 2 the RecyclerView.
		super(bindingComponent, root, 0
				, (RecyclerView) bindings[2]
				, (SwipeRefreshLayout) bindings[1]
		);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.recyclerView.setTag(null);
		this.swipeRefresh.setTag(null);
		root.setTag(R.id.dataBinding, this);
		this.refreshListener = new IndexedCallbackListener(this, 1);
		synchronized (this) {
			this.mDirtyFlags = 0x4L;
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
		if (1 == variableId) {
			setAdapter((RecyclerView.Adapter) variable);
		} else if (7 == variableId) {
			// Bit 0x2 is not tested by executeBindings; onSelected reads viewModel at call time,
			// so it always uses the latest one.
			this.viewModel = (FeedbackListViewModel) variable;
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			notifyPropertyChanged(7);
			super.requestRebind();
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setAdapter(@Nullable RecyclerView.Adapter Adapter) {
		this.adapter = Adapter;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		RecyclerView.Adapter adapter = this.adapter;
		// Mask 0x5 rebinds the adapter when it changed or on the first bind.
		if ((dirtyFlags & 0x5L) != 0) {
			BindingAdapters.bindAdapter(this.recyclerView, adapter);
		}
		// The listener never changes, so it is attached only on the first bind (0x4).
		if ((dirtyFlags & 0x4L) != 0) {
			BindingAdapters.setRefreshListener(this.swipeRefresh, this.refreshListener);
		}
	}

	@Override
	public final void onSelected(int arg) {
		FeedbackListViewModel viewModel = this.viewModel;
		// viewModel != null
		boolean viewModelJavaLangObjectNull = false;
		viewModelJavaLangObjectNull = (viewModel) != (null);
		if (viewModelJavaLangObjectNull) {
			viewModel.loadFeedbacks(false, true);
		}
	}
}
