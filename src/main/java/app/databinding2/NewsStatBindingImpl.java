/*
 * Binds a news entry from four variables with dirty bits 0x1 for visible, 0x2 for news, 0x4 for
 * count and 0x8 for ratio, plus 0x10 for the first bind, which every mask includes.
 * executeBindings takes and clears the bits under the lock and runs only the matching blocks. News
 * drives the thumbnail, time, author, tag and the comments view's highlighted title; ratio sets
 * that view's font size; visible and count drive the count view.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.model.bean.News;

import app.ui.binding.BindingAdapters;

public class NewsStatBindingImpl extends NewsStatBinding  {

    // views
    public final android.widget.TextView countView;

    public NewsStatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                               View root) {
        // No ids are passed, and the seven slots 0 to 6 are cast below; slot 6 is the countView
        // kept only in this subclass.
        this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 7, null));
    }
    private NewsStatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (com.x1262880469.bpo.ui.main.home.news.StatisticsView) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.image.setTag(null);
        this.countView = (android.widget.TextView) bindings[6];
        this.countView.setTag(null);
        this.statistics.setTag(null);
        this.createTime.setTag(null);
        this.author.setTag(null);
        this.tag.setTag(null);
        this.comments.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Starting from 0x10 alone, a count set before the first pass gives 0x14.
                mDirtyFlags = 0x10L;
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
        // Only ids 5, 4, 3 and 2 are taken. The bits differ from NewsCardBindingImpl: here count
        // is 0x4 and ratio is 0x8, while there count is 0x8 and ratio is 0x4.
        if (5 == variableId) {
            this.visible = (Boolean) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(5);
            super.requestRebind();
        }
        else if (4 == variableId) {
            this.news = (News) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(4);
            super.requestRebind();
        }
        else if (3 == variableId) {
            this.count = (Integer) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(3);
            super.requestRebind();
        }
        else if (2 == variableId) {
            this.ratio = (Float) variable;
            synchronized(this) {
                mDirtyFlags |= 0x8L;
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
            // Working from the copy after clearing means bits set by setVariable during this pass
            // stay pending for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.Boolean visible = this.visible;
        int javaLangObjectNullableCommentsViewVISIBLEViewGONE = 0;
        News news = this.news;
        java.lang.Integer count = this.count;
        java.lang.Float ratio = this.ratio;
        float ratioGetRatio = 0f;
        java.lang.String stringValueOfCount = null;
        int nullableTagViewVISIBLEViewGONE = 0;
        java.lang.String newsGetTag = null;
        java.lang.String newsCreateTime = null;

        if ((dirtyFlags & 0x11L) != 0) {
            // read visible
            boolean visibleBoolean = ViewDataBinding.safeUnbox(visible);
            if ((dirtyFlags & 0x11L) != 0) {
                if (visibleBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // read visible ? View.VISIBLE : View.GONE
            javaLangObjectNullableCommentsViewVISIBLEViewGONE = ((visibleBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x12L) != 0) {
                // A null news leaves the tag and time null; the tag then counts as empty and its
                // view is GONE.
                if (news != null) {
                    // read news.getTag()
                    newsGetTag = news.getTag();
                    // read news.getCreateTime()
                    newsCreateTime = news.getCreateTime();
                }
                // read TextUtils.isEmpty(news.getTag())
                boolean nullableTagViewVISIBLEViewGoneJavaLangObjectNewsGetTag = android.text.TextUtils.isEmpty(newsGetTag);
            if ((dirtyFlags & 0x12L) != 0) {
                if (nullableTagViewVISIBLEViewGoneJavaLangObjectNewsGetTag) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // read (TextUtils.isEmpty(news.getTag())) ? View.GONE : View.VISIBLE
            nullableTagViewVISIBLEViewGONE = ((nullableTagViewVISIBLEViewGoneJavaLangObjectNewsGetTag) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x14L) != 0) {
                // The count text comes only from a non-null Integer; a null count writes null
                // text.
                if (count != null) {
                    // read count.toString()
                    stringValueOfCount = count.toString();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // A null ratio becomes 0f.
                ratioGetRatio = ViewDataBinding.safeUnbox(ratio);
        }
        // Every news-driven write runs when bit 0x2 or 0x10 is pending, even with a null news,
        // which loadNewsThumbnail, setClickCount and setHighlightedTitle then receive.
        if ((dirtyFlags & 0x12L) != 0) {
            BindingAdapters.loadNewsThumbnail(this.image, news);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createTime, newsCreateTime);
            BindingAdapters.setClickCount(this.author, news);
            // For example, a news whose tag is the empty string gives isEmpty true, so the tag
            // view is GONE while its text is set to the empty string.
            this.tag.setVisibility(nullableTagViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag, newsGetTag);
            BindingAdapters.setHighlightedTitle(this.comments, news);
        }
        // For example, visible true and count 7 set after the first pass give 0x5: 0x5 & 0x11
        // shows countView and 0x5 & 0x14 writes "7", while 0x5 & 0x12 and 0x5 & 0x18 are 0, so no
        // news or font-size writes happen.
        if ((dirtyFlags & 0x11L) != 0) {
            this.countView.setVisibility(javaLangObjectNullableCommentsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, stringValueOfCount);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // setFontSize acts on comments after setHighlightedTitle in the news block, so on a full bind
            // the ratio is applied last.
            BindingAdapters.setFontSize(this.comments, ratioGetRatio);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): visible
        flag 1 (0x2L): news
        flag 2 (0x4L): count
        flag 3 (0x8L): ratio
        flag 4 (0x10L): null
    flag mapping end*/
}
