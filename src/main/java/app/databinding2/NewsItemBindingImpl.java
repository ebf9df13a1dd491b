/*
 * Binds a news row from two variables: news, with bit 0x1, drives the title, creation time, author
 * and image, and ratio, with bit 0x2, sets the title's font size. Bit 0x4 marks the first bind and
 * belongs to both masks, 0x5 and 0x6, so the first pass runs both blocks. setVariable stores a
 * value, sets its bit and requests a rebind; executeBindings takes and clears the bits under the
 * lock.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.R;
import com.x1262880469.bpo.model.bean.News;

import app.ui.binding.BindingAdapters;

public class NewsItemBindingImpl extends NewsItemBinding3  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.statistics, 5);
    }
    // views
    public final android.widget.LinearLayout rootLayout;

    public NewsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                               View root) {
        // The count 6 covers slots 0 to 5, and slot 5 is the one entry in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 6, sViewsWithIds));
    }
    private NewsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.image.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.createTime.setTag(null);
        this.author.setTag(null);
        this.title.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Only the first-bind bit is set, so a news set before the first pass gives 0x5
                // and a ratio set gives 0x6.
                mDirtyFlags = 0x4L;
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
        // Only ids 4 and 2 are accepted; any other id returns false and changes nothing.
        if (4 == variableId) {
            this.news = (News) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(4);
            super.requestRebind();
        }
        else if (2 == variableId) {
            this.ratio = (Float) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float ratioGetRatio = 0f;
        java.lang.String newsTitle = null;
        java.lang.String newsCreateTime = null;
        News news = this.news;
        // The fields are read after the lock is released, so a value set in between is used in
        // this pass and also marks its bit for one more pass.
        java.lang.Float ratio = this.ratio;

        if ((dirtyFlags & 0x5L) != 0) {
            // With a null news, the title and time stay null and are written as null, and
            // loadNewsImage and setClickCount still receive the null News.
            if (news != null) {
                // read news.title
                newsTitle = news.getTitle();
                // read news.createTime
                newsCreateTime = news.getCreateTime();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // safeUnbox maps a null ratio to 0f.
                ratioGetRatio = ViewDataBinding.safeUnbox(ratio);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // After a news change alone, dirtyFlags is 0x1: 0x1 & 0x5 is nonzero while 0x1 & 0x6
            // is 0, so the title text changes but setFontSize is not called again.
            BindingAdapters.loadNewsImage(this.image, news);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createTime, newsCreateTime);
            BindingAdapters.setClickCount(this.author, news);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, newsTitle);
        }
        // setFontSize runs after the title text is set, so on a full bind it acts on the filled
        // title. It runs again on a ratio change alone, without rebinding news.
        if ((dirtyFlags & 0x6L) != 0) {
            BindingAdapters.setFontSize(this.title, ratioGetRatio);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): news
        flag 1 (0x2L): ratio
        flag 2 (0x4L): null
    flag mapping end*/
}
