/*
 * Builds the binding for an ad slot that carries no variables. The public constructor gets a
 * three-slot array from ViewDataBinding.k and hands the cast entries to the base class. Dirty
 * state is a single initial bit, which executeBindings clears without touching any view.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.R;

public class AdSlotBindingImpl extends AdSlotBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ad_container, 1);
        sViewsWithIds.put(R.id.native_ad_container, 2);
    }

    public AdSlotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 3 is the highest slot read, 2, plus one: slot 0 is cast to StatisticsView,
        // slot 1 to AdContainer and slot 2 to NativeAdLayout.
        this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 3, sViewsWithIds));
    }
    private AdSlotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.x1262880469.bpo.ui.ad.AdContainer) bindings[1]
            , (com.facebook.ads.NativeAdLayout) bindings[2]
            , (com.x1262880469.bpo.ui.main.home.news.StatisticsView) bindings[0]
            );
        this.statistics.setTag(null);
        // Stores this binding on the root under the library's dataBinding tag key, which is where
        // the library looks up the binding for a view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
