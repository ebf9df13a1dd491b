/*
 * Binds a native ad layout that holds an ad container, a template view and a statistics view, but
 * writes nothing to them. executeBindings only clears the pending bits, and setVariable stores a
 * News object without marking anything dirty.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import com.google.android.ads.nativetemplates.DetailTemplateView;
import com.x1262880469.bpo.model.bean.News;
import com.x1262880469.bpo.ui.ad.AdContainer;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

import androidx.databinding.DataBindingComponent;

public class NativeAdBinding extends NewsAdBaseBinding {

    /**
     * Maps the container and template view ids to slots 1 and 2 of the 3-entry bindings array;
     * slot 0 is cast to the statistics view.
     */
    public static final SparseIntArray ID_MAP = new SparseIntArray();

    public long dirtyFlags;

    static {
        SparseIntArray includes = ID_MAP;
        includes.put(com.x1262880469.bpo.R.id.ad_container, 1);
        includes.put(com.x1262880469.bpo.R.id.my_template, 2);
    }

    public NativeAdBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.k(bindingComponent, view, 3, ID_MAP));
    }

    private NativeAdBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (AdContainer) bindings[1], (DetailTemplateView) bindings[2], (StatisticsView) bindings[0]);
        this.dirtyFlags = -1;

        this.statisticsView.setTag(null);

        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // 0x2 marks the initial bind as pending; hasPendingBindings reports true until
            // executeBindings resets the field to 0.
            this.dirtyFlags = 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 4 is accepted. The News value is kept on the base class field, no bit is set and
        // no rebind is requested.
        if (4 != variableId) {
            return false;
        }
        this.news = (News) variable;
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
