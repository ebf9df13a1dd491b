/*
 * Binds a feedback detail header: the reply and content LiveData of a FeedbackDetailViewModel fill
 * three text views and a divider, and an adapter is handed to the RecyclerView. Setters and
 * LiveData callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * snapshots and clears those bits and updates only the views whose bits are set. The bits are 0x1
 * reply changed, 0x2 content changed, 0x4 adapter set, 0x8 view model set and 0x10 first bind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.x1262880469.bpo.R;

import app.ui.binding.BindingAdapters;
import app.feedback.FeedbackDetailViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

public class ListHeaderBindingImpl extends ScrollListBinding {

	/**
	 * Views with ids but no binding expressions; slFeedback maps to slot 6, which the
	 * constructor casts to ScrollView.
	 */
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.slFeedback, 6);
	}

	@NonNull
	public final LinearLayout rootLayout;
	@Nullable
	public final View dividerView;
	@NonNull
	public final TextView timeView;
	@NonNull
	public final TextView summaryView;
	@NonNull
	public final TextView titleView;
	public long mDirtyFlags = -1L;

	public ListHeaderBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 7, sViewsWithIds));
	}

	private ListHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Two local fields are declared because executeBindings registers LiveData observers in
		// slot 0 (reply) and slot 1 (content); binding slot 5 is the RecyclerView and slot 6 the
		// ScrollView.
		super(bindingComponent, root, 2
				, (RecyclerView) bindings[5]
				, (ScrollView) bindings[6]
		);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.titleView = (TextView) bindings[1];
		this.titleView.setTag(null);
		this.summaryView = (TextView) bindings[2];
		this.summaryView.setTag(null);
		this.dividerView = (View) bindings[3];
		this.dividerView.setTag(null);
		this.timeView = (TextView) bindings[4];
		this.timeView.setTag(null);
		this.recyclerView.setTag(null);
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		// Only 0x10 is set, and every mask in executeBindings includes it, so the first bind fills
		// every view once.
		synchronized (this) {
			this.mDirtyFlags = 0x10L;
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
		// Unknown ids return false so the caller can tell the variable was not accepted; id 1 goes
		// through setAdapter so both paths mark the same bit.
		if (1 == variableId) {
			setAdapter((RecyclerView.Adapter) variable);
		} else if (7 == variableId) {
			this.viewModel = (FeedbackDetailViewModel) variable;
			synchronized (this) {
				mDirtyFlags |= 0x8L;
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
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
	}

	/**
	 * Dispatches a LiveData change by the slot it was registered in; any other slot reports no
	 * change.
	 */
	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onChangeViewModelReply((MutableLiveData<String>) object, fieldId);
			case 1:
				return onChangeViewModelContent((MutableLiveData<String>) object, fieldId);
		}
		return false;
	}

	/**
	 * Only fieldId 0 marks the reply dirty; other field ids return false without touching the
	 * flags.
	 */
	private boolean onChangeViewModelReply(MutableLiveData<String> ViewModelReply, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelContent(MutableLiveData<String> ViewModelContent, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	@Override
	public void executeBindings() {
		// Flags are copied and cleared in one locked step, so a change that arrives during the
		// bind sets fresh bits for another pass instead of being lost.
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		RecyclerView.Adapter adapter = this.adapter;
		// Starts as View.VISIBLE, which is 0, and becomes GONE only for an empty reply.
		int viewModelReplyIsEmptyViewGONEViewVISIBLE = 0;
		String viewModelContentGetValue = null;
		String viewModelReplyGetValue = null;
		FeedbackDetailViewModel viewModel = this.viewModel;
		// Mask 0x1b covers every bit that depends on the view model: reply 0x1, content 0x2, view
		// model 0x8 and first bind 0x10.
		if ((dirtyFlags & 0x1bL) != 0) {


			if ((dirtyFlags & 0x19L) != 0) {
				LiveData<String> viewModelReply = null;
				if (viewModel != null) {
					// read viewModel.reply
					viewModelReply = viewModel.getReply();
				}
				// Registers slot 0 on the current reply LiveData, so later changes come back
				// through onFieldChange with local id 0.
				updateLiveDataRegistration(0, viewModelReply);
				// read viewModel.reply.getValue()
				viewModelReplyGetValue = viewModelReply != null ? viewModelReply.getValue() : null;

				// Example: a reply of "  " trims to "" of length 0 and hides the views, "ok" keeps
				// them visible, and a null value counts as empty.
				String viewModelReplyTrim = viewModelReplyGetValue != null ? viewModelReplyGetValue.trim() : null;
				// an empty or missing reply hides the reply views
				boolean viewModelReplyIsEmpty = (viewModelReplyTrim != null ? viewModelReplyTrim.length() : 0) == 0;
				dirtyFlags |= viewModelReplyIsEmpty ? 0x40L : 0x20L;
				if (viewModelReplyIsEmpty) {
					viewModelReplyIsEmptyViewGONEViewVISIBLE = View.GONE;
				}
			}
			if ((dirtyFlags & 0x1aL) != 0) {
				LiveData<String> viewModelContent = null;
				if (viewModel != null) {
					// read viewModel.content
					viewModelContent = viewModel.getContent();
				}
				updateLiveDataRegistration(1, viewModelContent);
				if (viewModelContent != null) {
					// read viewModel.content.getValue()
					viewModelContentGetValue = viewModelContent.getValue();
				}
			}
		}
		// Title, summary and divider share one visibility value, so they appear and disappear
		// together.
		if ((dirtyFlags & 0x19L) != 0) {
			this.titleView.setVisibility(viewModelReplyIsEmptyViewGONEViewVISIBLE);
			this.summaryView.setVisibility(viewModelReplyIsEmptyViewGONEViewVISIBLE);
			TextViewBindingAdapter.setText(this.summaryView, viewModelReplyGetValue);
			this.dividerView.setVisibility(viewModelReplyIsEmptyViewGONEViewVISIBLE);
		}
		if ((dirtyFlags & 0x1aL) != 0) {
			TextViewBindingAdapter.setText(this.timeView, viewModelContentGetValue);
		}
		// Mask 0x14 rebinds the adapter only when it was set or on the first bind.
		if ((dirtyFlags & 0x14L) != 0) {
			BindingAdapters.bindAdapterWithLinearLayout(this.recyclerView, adapter);
		}
	}
}
