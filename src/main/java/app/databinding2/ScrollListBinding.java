/*
 * Abstract holder for a scrolling feedback detail layout: final RecyclerView and ScrollView
 * references plus a bindable adapter and FeedbackDetailViewModel, bound by ListHeaderBindingImpl.
 */
package app.databinding2;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback.FeedbackDetailViewModel;

public abstract class ScrollListBinding extends ViewDataBinding {
	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final ScrollView scrollView;
	@Bindable
	public RecyclerView.Adapter adapter;
	@Bindable
	public FeedbackDetailViewModel viewModel;

	public ScrollListBinding(Object _bindingComponent, View _root, int _localFieldCount,
			RecyclerView recyclerView, ScrollView scrollView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.recyclerView = recyclerView;
		this.scrollView = scrollView;
	}

	/**
	 * ListHeaderBindingImpl implements this by storing the adapter, setting dirty bit 0x4 and
	 * requesting a rebind.
	 */
	public abstract void setAdapter(RecyclerView.Adapter adapter);
}
