/*
 * Binds a news item that has a nested list. A Float ratio sets the title's font size, and a
 * RecyclerView adapter is attached to the list. setVariable records which variable changed as a
 * bit in dirtyFlags and requests a rebind. executeBindings takes the bits and updates only the
 * views whose inputs changed. The News variable is stored but sets no bit.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.recyclerview.widget.RecyclerView;

import com.x1262880469.bpo.model.bean.News;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

import app.ui.binding.BindingAdapters;
import androidx.databinding.DataBindingComponent;

public class NewsItemBinding4 extends NewsItemBaseBinding {


    /**
     * Bits: 0x2 is ratio, 0x4 is adapter and 0x8 is the initial full bind. The masks in
     * executeBindings pair each variable bit with 0x8, so the first pass binds both views.
     */
    public long dirtyFlags;

    public NewsItemBinding4(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.k(bindingComponent, view, 3, (SparseIntArray) null));
    }

    private NewsItemBinding4(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (RecyclerView) bindings[2], (StatisticsView) bindings[0], (TextView) bindings[1]);
        this.dirtyFlags = -1;

        this.recyclerView.setTag(null);

        this.statisticsView.setTag(null);

        this.titleText.setTag(null);

        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 0x8L;
        }
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RecyclerView.Adapter adapter;
        long ratioChanged;
        Float ratio = this.ratio;
        adapter = this.adapter;
        // 0xa is ratio|initial. For example, setVariable(2, 1.5f) sets 0x2. Then 0x2 & 0xa is
        // nonzero, so the font size becomes 1.5, while 0x2 & 0xc is 0, so the adapter is left as
        // bound.
        ratioChanged = dirty & 0xa;
        float textScale = 0.0f;
        if (ratioChanged != 0) {
            // A null ratio unboxes to 0.0f, which is still passed to setFontSize.
            textScale = ViewDataBinding.safeUnbox(ratio);
        }
        // 0xc is adapter|initial; a null adapter is passed through as well.
        if ((dirty & 0xc) != 0) {
            BindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if (ratioChanged != 0) {
            BindingAdapters.setFontSize(this.titleText, textScale);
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
        // Id 4 stores news without setting a bit or requesting a rebind, and still returns true.
        if (4 == variableId) {
            this.news = (News) variable;
        } else if (2 == variableId) {
            this.ratio = (Float) variable;
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        } else if (1 == variableId) {
            this.adapter = (RecyclerView.Adapter) variable;
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
