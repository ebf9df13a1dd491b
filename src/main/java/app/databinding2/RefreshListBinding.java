/*
 * Abstract holder for a swipe-to-refresh list: final references to the RecyclerView and
 * SwipeRefreshLayout, plus a bindable adapter and FeedbackListViewModel.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feedback.FeedbackListViewModel;

public abstract class RefreshListBinding extends ViewDataBinding {
	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final SwipeRefreshLayout swipeRefresh;
	@Bindable
	public RecyclerView.Adapter adapter;
	@Bindable
	public FeedbackListViewModel viewModel;

	public RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
			RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
		super(_bindingComponent, _root, _localFieldCount);
		this.recyclerView = recyclerView;
		this.swipeRefresh = swipeRefresh;
	}

	/**
	 * setVariable routes the adapter id here; RefreshListBindingImpl stores the adapter, sets bit
	 * 0x1 and requests a rebind.
	 */
	public abstract void setAdapter(RecyclerView.Adapter adapter);
}
