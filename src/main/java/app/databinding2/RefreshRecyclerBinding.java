/*
 * Abstract binding for a refreshable list. It holds the frame, the RecyclerView and the
 * SwipeRefreshLayout, fixed at construction, plus mutable adapter and viewModel fields that a
 * subclass sets and reads when binding.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.news.adclick.NewsListViewModel;

public abstract class RefreshRecyclerBinding extends ViewDataBinding {
	public final FrameLayout frameLayout;
	public RecyclerView.Adapter adapter;
	public final RecyclerView recyclerView;
	public final SwipeRefreshLayout refreshLayout;
	public NewsListViewModel viewModel;

	public RefreshRecyclerBinding(final Object dataBindingComponent, final View view, int n, final FrameLayout frameLayout, final RecyclerView recyclerView, final SwipeRefreshLayout refreshLayout) {
		super(dataBindingComponent, view, n);
		this.frameLayout = frameLayout;
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
	}

	/**
	 * RefreshRecyclerBindingImpl stores the adapter, sets flag 0x1 and requests a rebind.
	 */
	public abstract void setAdapter(final RecyclerView.Adapter p0);

}
