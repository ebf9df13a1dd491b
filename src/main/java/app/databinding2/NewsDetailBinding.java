/*
 * Binds a news card layout to four variables, visibleFlag, news, ratio and count, with no observed
 * fields. setVariable stores a value, sets its bit and requests a rebind. executeBindings copies
 * and clears the bits, then writes each view group only when its own bit or the rebind-all bit
 * 0x10 is set. Views come from the array returned by ViewDataBinding.k and are passed to
 * NewsInfoBinding, while countView is kept here.
 */
package app.databinding2;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import com.x1262880469.bpo.model.bean.News;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

import app.ui.binding.BindingAdapters;

public class NewsDetailBinding extends NewsInfoBinding {

    /**
     * Only img_play is reached by id alone. It fills slot 8 and becomes iconView, which gets no
     * bound value, so its tag is never cleared.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.x1262880469.bpo.R.id.img_play, 8);
    }
    // views
    public final TextView countView;

    public NewsDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Nine slots, read below as indices 0 to 8.
        this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 9, sViewsWithIds));
    }

    private NewsDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
                , (ImageView) bindings[8]
                , (ImageView) bindings[2]
                , (StatisticsView) bindings[0]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
        );
        this.badgeView.setTag(null);
        this.countView = (TextView) bindings[6];
        this.countView.setTag(null);
        this.statisticsView.setTag(null);
        this.zanText.setTag(null);
        this.createTimeText.setTag(null);
        this.commentText.setTag(null);
        this.tagText.setTag(null);
        this.collectText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // 0x10 sits inside every mask used below (0x11, 0x12, 0x14, 0x18), so the first pass
            // writes all bound views.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Boolean visible = this.visibleFlag;
        News news = this.news;
        Float ratio = this.ratio;
        Integer count = this.count;
        int commentVisibility = 0;
        int viewVisibility;

        // safeUnbox turns a null visibleFlag into false, so an unset flag hides countView.
        if ((dirtyFlags & 0x11L) != 0L) {
            // read visible.booleanValue()
            boolean visibleBoolean = ViewDataBinding.safeUnbox(visible);
            if ((dirtyFlags & 0x11L) != 0L) {
                if (visibleBoolean) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            // read visible.booleanValue() ? View.VISIBLE : View.GONE
            viewVisibility = visibleBoolean ? View.VISIBLE : View.GONE;
        } else {
            viewVisibility = 0;
        }
        String newsCreateTime;
        String newsZan;
        String newsTag;
        // A null news leaves every text null and the tag empty, so tagText is GONE. Outside this
        // branch the locals stay null, but every write that uses them sits under the same 0x12
        // mask.
        if ((dirtyFlags & 0x12L) != 0L) {
            Integer newsZanValue;
            if (news != null) {
                // read news.createTime
                newsCreateTime = news.getCreateTime();
                // read news.zan
                newsZanValue = news.getZan();
                // read news.tag
                newsTag = news.getTag();
            } else {
                newsCreateTime = null;
                newsZanValue = null;
                newsTag = null;
            }
            // read news.zan.toString()
            newsZan = newsZanValue != null ? newsZanValue.toString() : null;

            // read TextUtils.isEmpty(news.tag)
            boolean tagEmpty = TextUtils.isEmpty(newsTag);
            if ((dirtyFlags & 0x12L) != 0L) {
                if (tagEmpty) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            // Example: the tag "sports" makes tagText VISIBLE, while a null or "" tag makes it
            // GONE.
            commentVisibility = tagEmpty ? View.GONE : View.VISIBLE;
        } else {
            newsZan = null;
            newsTag = null;
            newsCreateTime = null;
        }
        // read ratio
        float ratioFloat = (dirtyFlags & 0x14L) != 0L ? ViewDataBinding.safeUnbox(ratio) : 0.0F;
        // read count
        String countString = (dirtyFlags & 0x18L) != 0L ? String.valueOf(ViewDataBinding.safeUnbox(count)) : null;

        // collectText receives both setHighlightedTitle here and setFontSize below when news and ratio are
        // both dirty.
        if ((dirtyFlags & 0x12L) != 0L) {
            // badgeView, commentText and collectText receive the whole News object, null included,
            // rather than a single field.
            BindingAdapters.loadNewsImage(this.badgeView, news);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.zanText, newsZan);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createTimeText, newsCreateTime);
            BindingAdapters.setClickCount(this.commentText, news);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagText, newsTag);
            this.tagText.setVisibility(commentVisibility);
            BindingAdapters.setHighlightedTitle(this.collectText, news);
        }
        if ((dirtyFlags & 0x18L) != 0L) {
            // A null count unboxes to 0, so once count is dirty countView shows "0" rather than
            // blank.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, countString);
        }
        if ((dirtyFlags & 0x11L) != 0L) {
            // Text and visibility use separate masks. Setting count alone changes the text but not
            // the visibility, and setting visibleFlag alone keeps the old text.
            this.countView.setVisibility(viewVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0L) {
            // A null ratio unboxes to 0.0f, which is passed to setFontSize unchanged.
            BindingAdapters.setFontSize(this.collectText, ratioFloat);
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
        // Ids 5, 4, 2 and 3 map to bits 0x1, 0x2, 0x4 and 0x8. Each branch stores the value, sets
        // its bit under the lock, notifies the id and requests a rebind; any other id returns
        // false with no side effects.
        if (5 == variableId) {
            this.visibleFlag = (Boolean) variable;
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
        // No observable fields are registered (localFieldCount 0), so there is never a change to
        // consume.
        return false;
    }

    // dirty flags: 0x1 visible, 0x2 news, 0x4 ratio, 0x8 count, 0x10 rebind all;
    // higher bits record which branch each condition took
    public long mDirtyFlags = -1L;
}
