/*
 * Binds a layout that has no variables. The constructor takes three views from the array that
 * ViewDataBinding.k returns, stores them through the base constructor and marks one initial dirty
 * bit. Because no variable is ever stored, executeBindings only clears that bit and writes nothing
 * to the views.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.R;

public class AdLayoutBindingImpl extends AdLayoutBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is not listed here, yet the private constructor reads it as the StatisticsView;
        // slots 1 and 2 are the ids below.
        sViewsWithIds.put(R.id.ad_container, 1);
        sViewsWithIds.put(R.id.native_ad_container, 2);
    }

    public AdLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 3, sViewsWithIds));
    }
    private AdLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.x1262880469.bpo.ui.ad.AdContainer) bindings[1]
            , (com.facebook.ads.NativeAdLayout) bindings[2]
            , (com.x1262880469.bpo.ui.main.home.news.StatisticsView) bindings[0]
            );
        this.statistics.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Only bit 0x1, the one mapped to no variable, is set, so hasPendingBindings
                // reports true until the first executeBindings clears it.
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
