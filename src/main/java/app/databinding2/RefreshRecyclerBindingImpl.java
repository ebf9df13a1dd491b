/*
 * Binds a RecyclerView adapter and a NewsListViewModel to a swipe-refresh list. Flag 0x1 marks a
 * new adapter, 0x2 a new view model and 0x4 the first pass. executeBindings attaches the adapter
 * and the view model's colour scheme, and on the first pass only it attaches a refresh listener.
 * That listener is an IndexedCallbackListener built with this binding and index 1, and onSelected,
 * this binding's callback, reloads news through the view model.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.ui.binding.BindingAdapters;
import app.ui.binding.RefreshListener;
import app.ui.listeners.IndexedCallbackListener;
import app.ui.text.OffsetSettings;
import app.news.adclick.NewsListViewModel;

public class RefreshRecyclerBindingImpl extends RefreshRecyclerBinding implements IndexedCallbackListener.IndexedCallback {
	public static final SparseIntArray sViewsWithIds;
	public long mDirtyFlags;
	public final LinearLayout mboundView0;
	public final RefreshListener mboundView1;

	static {
		sViewsWithIds = new SparseIntArray();
		// Only flContent has a fixed slot, 3, which becomes frameLayout.
		sViewsWithIds.put(com.x1262880469.bpo.R.id.flContent, 3);
	}

	public RefreshRecyclerBindingImpl(final DataBindingComponent component, final View root) {
		this(component, root, ViewDataBinding.k(component, root, 4, RefreshRecyclerBindingImpl.sViewsWithIds));
	}

	// Receives the views of the layout, mapped once
	private RefreshRecyclerBindingImpl(final DataBindingComponent component, final View root, final Object[] bindings) {
		super(component, root, 0, (FrameLayout) bindings[3], (RecyclerView) bindings[2], (SwipeRefreshLayout) bindings[1]);
		this.mDirtyFlags = -1L;
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.recyclerView.setTag(null);
		this.refreshLayout.setTag(null);
		root.setTag(R.id.dataBinding, this);
		this.mboundView1 = new IndexedCallbackListener(this, 1);
		synchronized (this) {
			// 0x4 lies in both masks, 0x5 and 0x6, so the first pass binds the adapter and the
			// colours even while both are null, and it also sets the listener.
			this.mDirtyFlags = 4L;
		}
		this.requestRebind();
	}

	@Override
	public final void onSelected(final int n) {
		final NewsListViewModel viewModel = this.viewModel;
		// Without a view model the callback does nothing, and not even the refreshing state is
		// set.
		if ((viewModel != null ? 1 : 0) != 0) {
			// The steps run in order: mark refreshing, set the cached offset to 0, post 0 on the
			// "request_channel" event, then fetch with the view model's categoryId.
			viewModel.isRefreshing().setValue(Boolean.TRUE);
			final OffsetSettings settings = OffsetSettings.INSTANCE;
			settings.setCachedValue(0);
			LiveEventBus.get("request_channel", Integer.class).post(0);
			viewModel.fetchNews(true, false, viewModel.categoryId);
		}
	}

	@Override
	public void executeBindings() {
		long mDirtyFlags;
		synchronized (this) {
			mDirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		final RecyclerView.Adapter adapter = this.adapter;
		final NewsListViewModel viewModel = this.viewModel;
		int[] refreshColors = null;
		final long adapterFlags = mDirtyFlags & 0x5L;
		final long viewModelFlags = mDirtyFlags & 0x6L;
		// A null view model leaves refreshColors null, and that null is still passed to
		// setRefreshColors.
		if (viewModelFlags != 0x0L && viewModel != null) {
			refreshColors = viewModel.colorScheme;
		}
		if (adapterFlags != 0x0L) {
			BindingAdapters.bindAdapter(this.recyclerView, adapter);
		}
		if (viewModelFlags != 0x0L) {
			BindingAdapters.setRefreshColors(this.refreshLayout, refreshColors);
		}
		// No setter sets 0x4, so the listener is attached exactly once.
		if ((mDirtyFlags & 0x4L) != 0x0L) {
			BindingAdapters.setRefreshListener(this.refreshLayout, this.mboundView1);
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean setVariable(final int n, final Object o) {
		boolean b = true;
		// Id 1 goes through setAdapter and id 7 sets the view model with bit 0x2; any other id
		// returns false.
		if (1 == n) {
			this.setAdapter((RecyclerView.Adapter) o);
		}
		else if (7 == n) {
			this.viewModel = (NewsListViewModel) o;
			synchronized (this) {
				this.mDirtyFlags |= 0x2L;
			}
			this.notifyPropertyChanged(7);
			super.requestRebind();
		}
		else {
			b = false;
		}
		return b;
	}

	@Override
	public void setAdapter(final RecyclerView.Adapter adapter) {
		this.adapter = adapter;
		synchronized (this) {
			// Bit 0x1 falls only in mask 0x5, so the next pass rebinds the adapter alone.
			this.mDirtyFlags |= 0x1L;
		}
		this.notifyPropertyChanged(1);
		super.requestRebind();
	}

	@Override
	public boolean onFieldChange(final int n, final Object o, final int n2) {
		return false;
	}
}
