/*
 * Binds one news list item to four variables: a visibility flag, a News object, a font-size ratio
 * and a count. setVariable stores each one and sets its own dirty bit. executeBindings swaps the
 * dirty mask for zero under the lock and refreshes only the views whose inputs changed, and bit
 * 0x10 forces every view on the first pass. Views inherited from NewsStatusBinding show the news
 * image, creation time, click count, tag and title, while the two views declared here show the
 * image count and a badge.
 */
package app.databinding2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import app.ui.binding.BindingAdapters;

import com.x1262880469.bpo.model.bean.ImageSetItem;
import com.x1262880469.bpo.model.bean.News;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import java.util.List;

public class NewsItemBinding2 extends NewsStatusBinding {

    // views
    public final TextView imageCountText;
    public final TextView badgeText;

    public NewsItemBinding2(DataBindingComponent bindingComponent, View root) {
        // Eight slots, 0 through 7, are read back by the private constructor.
        this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 8, null));
    }

    private NewsItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (StatisticsView) bindings[0]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            );
        this.icon.setTag(null);
        this.imageCountText = (TextView) bindings[3];
        this.imageCountText.setTag(null);
        this.badgeText = (TextView) bindings[7];
        this.badgeText.setTag(null);
        this.statisticsView.setTag(null);
        this.createTimeText.setTag(null);
        this.zanText.setTag(null);
        this.tagText.setTag(null);
        this.commentText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Bit 0x10 marks the first pass and is part of every mask in executeBindings, so all views
        // are set once even if no variable was given. It overrides the all-ones field initializer.
        synchronized(this) {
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
        // Dirty bits by variable id: 5 (visible) is 0x1, 4 (news) is 0x2, 2 (ratio) is 0x4 and 3
        // (count) is 0x8. An unknown id returns false, and a value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        if (5 == variableId) {
            mVisible = (Boolean) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(5);
            super.requestRebind();
        }
        else if (4 == variableId) {
            mNews = (News) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(4);
            super.requestRebind();
        }
        else if (2 == variableId) {
            mRatio = (Float) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        }
        else if (3 == variableId) {
            mCount = (Integer) variable;
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(3);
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
        Boolean visible1 = mVisible;
        News news = mNews;
        Float ratio1 = mRatio;
        Integer count = mCount;
        int newsTagJavaLangStringIsEmptyInt0x8GONE = 0;
        long visibleDirtyFlags = dirtyFlags & 0x11L;
        int visibleInt0x8VISIBLE = 0;
        if (visibleDirtyFlags != 0) {
            // A null visible unboxes to false, so the badge is hidden with GONE.
            boolean visible = ViewDataBinding.safeUnbox(visible1);
            if (visibleDirtyFlags != 0) {
                dirtyFlags |= visible ? 0x40L : 0x20L;
            }
            if (!visible) {
                visibleInt0x8VISIBLE = View.GONE;
            } else {
                visibleInt0x8VISIBLE = View.VISIBLE;
            }
        }
        long newsDirtyFlags = dirtyFlags & 0x12L;
        String countTextJavaLangStringFormatResourcesGetStringR_string_imageCountS = null;
        String newsCreateTime = null;
        String newsTag = null;
        if (newsDirtyFlags != 0) {
            List<ImageSetItem> newsImgSet = null;
            // With a null news, or one without an image set, the count is 0 and the time and tag
            // stay null, which hides tagText.
            if (news != null) {
                newsCreateTime = news.getCreateTime();
                newsImgSet = news.getImgSet();
                newsTag = news.getTag();
            }
            int newsImgSetJavaUtilListSize = newsImgSet != null ? newsImgSet.size() : 0;
            boolean newsTagJavaLangStringIsEmptyJavaLangBoolean = TextUtils.isEmpty(newsTag);
            if (newsDirtyFlags != 0) {
                dirtyFlags |= newsTagJavaLangStringIsEmptyJavaLangBoolean ? 0x100L : 0x80L;
            }
            // The pics_text string is used as a format pattern; for example, a news item with 3
            // images formats it with the integer 3.
            countTextJavaLangStringFormatResourcesGetStringR_string_imageCountS = String.format(imageCountText.getResources().getString(com.x1262880469.bpo.R.string.pics_text), Integer.valueOf(newsImgSetJavaUtilListSize));
            newsTagJavaLangStringIsEmptyInt0x8GONE = newsTagJavaLangStringIsEmptyJavaLangBoolean ? View.GONE : View.VISIBLE;
        }
        long ratioDirtyFlags = dirtyFlags & 0x14L;
        // Unboxing gives 0.0 for a null ratio, but the value is only applied when its bit is set.
        float ratio = ratioDirtyFlags != 0 ? ViewDataBinding.safeUnbox(ratio1) : 0.0F;
        long countDirtyFlags = dirtyFlags & 0x18L;
        // A null count leaves the badge text null rather than showing a number.
        String countText2IntegerToString = countDirtyFlags != 0 && count != null ? count.toString() : null;

        // The image and statistics views receive the whole News, null included, and the adapters
        // decide what to show.
        if ((dirtyFlags & 0x12L) != 0) {
            BindingAdapters.loadNewsImage(this.icon, news);
            TextViewBindingAdapter.setText(this.imageCountText, countTextJavaLangStringFormatResourcesGetStringR_string_imageCountS);
            TextViewBindingAdapter.setText(this.createTimeText, newsCreateTime);
            BindingAdapters.setClickCount(this.zanText, news);
            TextViewBindingAdapter.setText(this.tagText, newsTag);
            this.tagText.setVisibility(newsTagJavaLangStringIsEmptyInt0x8GONE);
            BindingAdapters.setHighlightedTitle(this.commentText, news);
        }
        // badgeText gets its visibility from visible and its text from count, so the two variables
        // update it independently.
        if ((dirtyFlags & 0x11L) != 0) {
            this.badgeText.setVisibility(visibleInt0x8VISIBLE);
        }
        if (countDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.badgeText, countText2IntegerToString);
        }
        // The ratio sets the title view's font size after its text is set in the same pass.
        if (ratioDirtyFlags != 0) {
            BindingAdapters.setFontSize(this.commentText, ratio);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
