/*
 * Binds a news action layout to a NewsDetailViewModel and a RecyclerView adapter, keeping two
 * icons' selected states, a count label and the list adapter in step with them. Setters and the
 * observed newsLiveData set bits in mDirtyFlags and request a rebind. executeBindings then copies
 * and clears those bits under the object lock and writes only the views whose inputs changed. The
 * constructor takes views from the array returned by ViewDataBinding.k and passes them to
 * NewsListBinding.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.x1262880469.bpo.model.bean.News;

import app.ui.binding.BindingAdapters;
import app.news.comment.actions.NewsDetailViewModel;

public class NewsActionBinding extends NewsListBinding {

    /**
     * Maps layout ids to slots in the bindings array. These seven views are reached by id only;
     * slots 6 to 12 go to the superclass, and none of them has its tag cleared.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.x1262880469.bpo.R.id.flContent, 6);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.llBottom, 7);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.tvComment, 8);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.flComment, 9);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.ivComment, 10);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.doShare, 11);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.fl_play, 12);
    }
    // views
    public final FrameLayout rootLayout;
    public final LinearLayout contentLayout;

    public NewsActionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 13 is the slot count: the private constructor reads indices 0 through 12 from the
        // returned array.
        this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 13, sViewsWithIds));
    }

    private NewsActionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one local observable field, which is the newsLiveData registered as id 0
        // in executeBindings.
        super(bindingComponent, root, 1
                , (ImageView) bindings[5]
                , (ImageView) bindings[11]
                , (ImageView) bindings[4]
                , (FrameLayout) bindings[9]
                , (FrameLayout) bindings[6]
                , (FrameLayout) bindings[12]
                , (ImageView) bindings[10]
                , (LinearLayout) bindings[7]
                , (RecyclerView) bindings[2]
                , (TextView) bindings[8]
                , (TextView) bindings[3]
        );
        // Tags are cleared only on views that receive bound values and on the two layouts. Root is
        // then tagged with this binding under R.id.dataBinding, so the binding can be found from
        // the view.
        this.likeIcon.setTag(null);
        this.shareIcon.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.countText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // 0x8 is part of both masks in executeBindings, 0xd and 0xa, so the requested rebind
            // writes every bound view once, even before any variable is set.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock means a setter that runs during this pass sets fresh
        // bits for another pass instead of having them wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        RecyclerView.Adapter adapter = this.adapter;
        NewsDetailViewModel viewModel = this.viewModel;
        LiveData viewModelNewsLiveDataNews = null;
        News viewModelNewsLiveDataNewsValue = null;
        boolean viewModelNewsLiveDataNewsValueUserZan = false;
        int viewModelNewsLiveDataNewsValuePingNum = 0;
        boolean viewModelNewsLiveDataNewsValueUserCollect = false;
        boolean viewModelNewsLiveDataUserZanGtPingNum0 = false;
        int viewModelNewsLiveDataNewsValuePingNumViewVISIBLEViewGONE = 0;

        // 0xd covers newsLiveData, viewModel and rebind-all. setAdapter sets only 0x2, which
        // misses this mask, so an adapter change leaves the icons and count untouched.
        if ((dirtyFlags & 0xdL) != 0L) {
            if (viewModel != null) {
                // read viewModel.newsLiveData
                viewModelNewsLiveDataNews = viewModel.getNewsLiveData();
            }
            // This also runs with a null LiveData, so the registration for local field 0 follows
            // whatever the current view model returns.
            updateLiveDataRegistration(0, viewModelNewsLiveDataNews);

            if (viewModelNewsLiveDataNews != null) {
                // read viewModel.newsLiveData.value
                viewModelNewsLiveDataNewsValue = (News) viewModelNewsLiveDataNews.getValue();
            }

            // If the view model, the LiveData or its value is null, the defaults stand: both icons
            // are unselected and pingNum is 0, which hides the count.
            if (viewModelNewsLiveDataNewsValue != null) {
                // read viewModel.newsLiveData.value.userZan
                viewModelNewsLiveDataNewsValueUserZan = viewModelNewsLiveDataNewsValue.getUserZan();
                // read viewModel.newsLiveData.value.pingNum
                viewModelNewsLiveDataNewsValuePingNum = viewModelNewsLiveDataNewsValue.getPingNum();
                // read viewModel.newsLiveData.value.userCollect
                viewModelNewsLiveDataNewsValueUserCollect = viewModelNewsLiveDataNewsValue.getUserCollect();
            }

            // read viewModel.newsLiveData.value.pingNum > 0
            viewModelNewsLiveDataUserZanGtPingNum0 = viewModelNewsLiveDataNewsValuePingNum > 0;
            if ((dirtyFlags & 0xdL) != 0L) {
                if (viewModelNewsLiveDataUserZanGtPingNum0) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // read viewModel.newsLiveData.value.pingNum > 0 ? View.VISIBLE : View.GONE
            viewModelNewsLiveDataNewsValuePingNumViewVISIBLEViewGONE = viewModelNewsLiveDataUserZanGtPingNum0 ? View.VISIBLE : View.GONE;
        }
        // Example: a News with pingNum 3 passes 3 to l0.w.r.O1 and makes countText VISIBLE, while
        // pingNum 0 or below gives GONE. userCollect drives likeIcon and userZan drives shareIcon.
        if ((dirtyFlags & 0xdL) != 0L) {
            BindingAdapters.setSelectedState(this.likeIcon, viewModelNewsLiveDataNewsValueUserCollect);
            this.shareIcon.setSelected(viewModelNewsLiveDataNewsValueUserZan);
            l0.w.r.O1(this.countText, viewModelNewsLiveDataNewsValuePingNum);
            this.countText.setVisibility(viewModelNewsLiveDataNewsValuePingNumViewVISIBLEViewGONE);
        }
        // 0xa covers adapter and rebind-all, so the RecyclerView adapter is rebound only by
        // setAdapter or the first pass, never by news updates.
        if ((dirtyFlags & 0xaL) != 0L) {
            BindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit is set, including before the first executeBindings, and
            // false again once a pass clears the flags.
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    /** Consumes change to viewModel.newsLiveData */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists. A change with fieldId 0 sets 0x1 and returns true, so a
        // rebind follows; any other fieldId is reported as unhandled.
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        MutableLiveData newsLiveData = (MutableLiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 1 goes through setAdapter and id 7 sets the view model inline. Both set their own
        // bit, notify their id and request a rebind; any other id returns false.
        if (1 == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        } else if (7 == variableId) {
            this.viewModel = (NewsDetailViewModel) variable;
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(7);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    // dirty flags: 0x1 viewModel.newsLiveData, 0x2 adapter, 0x4 viewModel, 0x8 rebind all;
    // higher bits record which branch the pingNum condition took
    public long mDirtyFlags = -1L;
}
