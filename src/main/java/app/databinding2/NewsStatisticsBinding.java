/*
 * Binds a news card layout to enabled, news, ratio and count, with no observed fields. Each
 * setVariable branch stores a value, sets one bit and requests a rebind. executeBindings copies
 * and clears the bits under the lock, then refreshes a view group only when its bit or the
 * rebind-all bit 0x10 is set. No id table is passed: every slot from 0 to 6 is cast to a view and
 * has its tag cleared.
 */
package app.databinding2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import com.x1262880469.bpo.model.bean.News;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

import app.ui.binding.BindingAdapters;

public class NewsStatisticsBinding extends NewsItemBinding {

    // views
    public final TextView countView;

    public NewsStatisticsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots, read as indices 0 to 6.
        this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 7, null));
    }

    private NewsStatisticsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (StatisticsView) bindings[0]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
        );
        this.thumbnailView.setTag(null);
        this.countView = (TextView) bindings[6];
        this.countView.setTag(null);
        this.statisticsView.setTag(null);
        this.titleView.setTag(null);
        this.sourceView.setTag(null);
        this.dateView.setTag(null);
        this.commentView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // 0x10 appears in all four masks (0x11, 0x12, 0x14, 0x18), so the next pass writes
            // every bound view.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the bits together keeps any bit a concurrent setter sets for the
        // following pass instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Boolean enabled = this.enabled;
        News news = this.news;
        Float ratio = this.ratio;
        Integer count = this.count;
        int commentVisibility = 0;
        int viewVisibility;

        // A null enabled unboxes to false and hides countView. When 0x11 is clear, viewVisibility
        // is 0 but is never applied.
        if ((dirtyFlags & 0x11L) != 0L) {
            // read enabled.booleanValue()
            boolean enabledBoolean = ViewDataBinding.safeUnbox(enabled);
            if ((dirtyFlags & 0x11L) != 0L) {
                if (enabledBoolean) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            // read enabled.booleanValue() ? View.VISIBLE : View.GONE
            viewVisibility = enabledBoolean ? View.VISIBLE : View.GONE;
        } else {
            viewVisibility = 0;
        }
        String newsCreateTime;
        String newsTag;
        // With a null news both strings are null and the empty tag hides dateView. Example: the
        // tag "local" gives VISIBLE and the tag "" gives GONE.
        if ((dirtyFlags & 0x12L) != 0L) {
            if (news != null) {
                // read news.createTime
                newsCreateTime = news.getCreateTime();
                // read news.tag
                newsTag = news.getTag();
            } else {
                newsCreateTime = null;
                newsTag = null;
            }

            // read TextUtils.isEmpty(news.tag)
            boolean tagEmpty = TextUtils.isEmpty(newsTag);
            if ((dirtyFlags & 0x12L) != 0L) {
                if (tagEmpty) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            commentVisibility = tagEmpty ? View.GONE : View.VISIBLE;
        } else {
            // These nulls are never written out, because every news-driven write below is guarded
            // by the same 0x12 mask.
            newsTag = null;
            newsCreateTime = null;
        }
        // read ratio
        float ratioFloat = (dirtyFlags & 0x14L) != 0L ? ViewDataBinding.safeUnbox(ratio) : 0.0F;
        // read count
        String countString = (dirtyFlags & 0x18L) != 0L ? String.valueOf(ViewDataBinding.safeUnbox(count)) : null;

        // Every news-driven view is refreshed together. commentView also receives setFontSize below,
        // so both adapters write to it on a full rebind.
        if ((dirtyFlags & 0x12L) != 0L) {
            // titleView shows news.createTime and dateView shows news.tag, while thumbnailView,
            // sourceView and commentView receive the whole News, null included.
            BindingAdapters.loadNewsImage(this.thumbnailView, news);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, newsCreateTime);
            BindingAdapters.setClickCount(this.sourceView, news);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, newsTag);
            this.dateView.setVisibility(commentVisibility);
            BindingAdapters.setHighlightedTitle(this.commentView, news);
        }
        if ((dirtyFlags & 0x11L) != 0L) {
            // Visibility is written before the text here, but the two writes use different masks,
            // so setting enabled alone never changes the count text.
            this.countView.setVisibility(viewVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0L) {
            // A null count becomes "0" through safeUnbox and String.valueOf.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, countString);
        }
        if ((dirtyFlags & 0x14L) != 0L) {
            // A null ratio reaches setFontSize as 0.0f.
            BindingAdapters.setFontSize(this.commentView, ratioFloat);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 5, 4, 2 and 3 set enabled, news, ratio and count with bits 0x1, 0x2, 0x4 and 0x8;
        // any other id returns false and changes nothing.
        if (5 == variableId) {
            this.enabled = (Boolean) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(5);
            super.requestRebind();
        } else if (4 == variableId) {
            this.news = (News) variable;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(4);
            super.requestRebind();
        } else if (2 == variableId) {
            this.ratio = (Float) variable;
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        } else {
            if (3 != variableId) {
                return false;
            }
            this.count = (Integer) variable;
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(3);
            super.requestRebind();
        }
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observable is ever registered that could report a change.
        return false;
    }

    // dirty flags: 0x1 enabled, 0x2 news, 0x4 ratio, 0x8 count, 0x10 rebind all;
    // higher bits record which branch each condition took
    public long mDirtyFlags = -1L;
}
