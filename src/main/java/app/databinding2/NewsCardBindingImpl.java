/*
 * Binds a news card from four variables, visible, news, ratio and count, with dirty bits 0x1, 0x2,
 * 0x4 and 0x8, plus 0x10 for the first bind. setVariable stores a value, sets its bit and requests
 * a rebind. executeBindings takes and clears the bits under the lock, then runs only the blocks
 * whose mask matches them. Every mask includes 0x10, so the first pass fills every view: news
 * drives the images, time, author, tag and title, ratio drives the title font size, and visible
 * and count drive the count view.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.model.bean.News;

import app.ui.binding.BindingAdapters;

public class NewsCardBindingImpl extends NewsCardBinding  {

    // views
    public final android.widget.TextView countView;

    public NewsCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // No ids are passed; the nine slots 0 to 8 are all cast by the private constructor, and
        // slot 8 becomes the countView kept in this subclass.
        this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 9, null));
    }
    private NewsCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.x1262880469.bpo.ui.main.home.news.StatisticsView) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.thirdImage.setTag(null);
        this.countView = (android.widget.TextView) bindings[8];
        this.countView.setTag(null);
        this.statistics.setTag(null);
        this.createTime.setTag(null);
        this.author.setTag(null);
        this.tag.setTag(null);
        this.ratioView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Setting only 0x10 leaves the variable bits clear; a setVariable call before the
                // first pass ORs onto it, so setting ratio, for example, gives 0x14.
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
        // Ids 5, 4, 2 and 3 are the only ones accepted; any other id leaves every field unchanged
        // and returns false. A value of the wrong type throws ClassCastException at the cast,
        // before any bit is set.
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
        else if (2 == variableId) {
            this.ratio = (Float) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        }
        else if (3 == variableId) {
            this.count = (Integer) variable;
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
        java.lang.String firstImageGetImage0 = null;
        java.lang.String secondImageGetImage1 = null;
        java.util.List<java.lang.String> newsImagesArticleList = null;
        // Each variable is read into a local once, so a setVariable call during this pass is
        // picked up through its own bit on the next pass.
        java.lang.Boolean visible = this.visible;
        java.lang.String stringValueOfCount = null;
        int nullableTagViewVISIBLEViewGONE = 0;
        java.lang.String newsCreateTime = null;
        java.lang.String newsTag = null;
        News news = this.news;
        java.lang.Float ratio = this.ratio;
        java.lang.Integer count = this.count;
        java.lang.String thirdImageGetImage2 = null;
        float ratioGetRatio = 0f;
        int javaLangObjectNullableCommentsViewVISIBLEViewGONE = 0;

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
        // For example, a news with images [a, b] gives slots 0 and 1 the values a and b, while
        // getFromList returns null for index 2, so the third image is loaded with null; a null
        // news or a null list makes all three null.
        if ((dirtyFlags & 0x12L) != 0) {
                if (news != null) {
                    // read news.imagesArticleList
                    newsImagesArticleList = news.getImagesArticleList();
                    // read news.createTime
                    newsCreateTime = news.getCreateTime();
                    // read news.getTag()
                    newsTag = news.getTag();
                }
                // read news.imagesArticleList != null
                boolean newsImagesArticleListNull = (newsImagesArticleList) != (null);

                // read news.imagesArticleList[0]
                firstImageGetImage0 = (newsImagesArticleListNull) ? (ViewDataBinding.<java.lang.String>getFromList(newsImagesArticleList, 0)) : (null);
                // read news.imagesArticleList[1]
                secondImageGetImage1 = (newsImagesArticleListNull) ? (ViewDataBinding.<java.lang.String>getFromList(newsImagesArticleList, 1)) : (null);
                    // read TextUtils.isEmpty(news.getTag())
                    boolean nullableTagViewVISIBLEViewGoneJavaLangObjectNewsTag = android.text.TextUtils.isEmpty(newsTag);
                    // The tag test above is true for a null or empty tag, and the tag view is then
                    // GONE; with a null news the tag is null, so the view is hidden.
                    if((dirtyFlags & 0x12L) != 0) {
                        if(nullableTagViewVISIBLEViewGoneJavaLangObjectNewsTag) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }

                    // read news.imagesArticleList[2]
                    thirdImageGetImage2 = (newsImagesArticleListNull) ? (ViewDataBinding.<java.lang.String>getFromList(newsImagesArticleList, 2)) : (null);
                    // read TextUtils.isEmpty(news.getTag()) ? View.GONE : View.VISIBLE
                    nullableTagViewVISIBLEViewGONE = ((nullableTagViewVISIBLEViewGoneJavaLangObjectNewsTag) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x14L) != 0) {
                // A null ratio unboxes to 0f, and setFontSize then receives 0f.
                ratioGetRatio = ViewDataBinding.safeUnbox(ratio);
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // A null count leaves the text null rather than the string "null".
                if (count != null) {
                    // read count.toString()
                    stringValueOfCount = count.toString();
                }
        }

        if ((dirtyFlags & 0x12L) != 0) {
            // Whenever news or the first-bind bit is pending, all news-driven writes run together,
            // with null values when news is null.
            BindingAdapters.loadImage(this.firstImage, firstImageGetImage0) ;
            BindingAdapters.loadImage(this.secondImage, secondImageGetImage1);
            BindingAdapters.loadImage(this.thirdImage, thirdImageGetImage2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createTime, newsCreateTime);
            // The author view is handed the whole News object, which may be null, rather than one
            // of its fields.
            BindingAdapters.setClickCount(this.author, news);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag, newsTag);
            this.tag.setVisibility(nullableTagViewVISIBLEViewGONE);
            // setHighlightedTitle writes ratioView here, and setFontSize below writes it again on a full
            // bind. The ratio block runs after this one.
            BindingAdapters.setHighlightedTitle(this.ratioView, news);
        }
        // After a ratio change alone, dirtyFlags is 0x4: 0x4 & 0x12 is 0, so the title is not
        // rewritten, and 0x4 & 0x14 is nonzero, so only the font size updates.
        if ((dirtyFlags & 0x14L) != 0) {
            BindingAdapters.setFontSize(this.ratioView, ratioGetRatio);
        }
        // The visibility and the text of countView are set in separate blocks, so a count change
        // alone leaves its visibility as it was, and a visible change alone leaves its text.
        if ((dirtyFlags & 0x11L) != 0) {
            this.countView.setVisibility(javaLangObjectNullableCommentsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, stringValueOfCount);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): visible
        flag 1 (0x2L): news
        flag 2 (0x4L): ratio
        flag 3 (0x8L): count
        flag 4 (0x10L): null
    flag mapping end*/
}
