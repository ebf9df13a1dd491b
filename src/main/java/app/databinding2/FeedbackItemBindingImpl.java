/*
 * Shows one Feedback in a row. setVariable stores the object, marks bit 0x1 and requests a rebind;
 * executeBindings then reads the name, creation time and image and writes them to two text views
 * and an image view. Bit 0x1 for the feedback and bit 0x2 for the first bind share the mask 0x3,
 * so any pending bit rewrites all three views. Every access to mDirtyFlags goes through a
 * synchronized block on this binding.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.R;
import com.x1262880469.bpo.model.bean.Feedback;

import app.ui.binding.BindingAdapters;

public class FeedbackItemBindingImpl extends FeedbackItemBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.right_layout, 4);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.TextView createTime;

    public FeedbackItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 5 covers slots 0 through 4: the root layout, image, name, createTime and the
        // slot 4 view.
        this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 5, sViewsWithIds));
    }
    private FeedbackItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.image.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.createTime = (android.widget.TextView) bindings[3];
        this.createTime.setTag(null);
        this.name.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Only the first-bind bit 0x2 is set. The first executeBindings sees 0x2 & 0x3 as
                // nonzero and fills all views even if no feedback was set, in which case every
                // value is null.
                mDirtyFlags = 0x2L;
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
        // Id 4 is the only variable this binding accepts; any other id leaves state unchanged and
        // returns false.
        if (4 == variableId) {
            this.feedback = (Feedback) variable;
            synchronized(this) {
                // ORing keeps a first-bind bit that is still pending, so a set before the first
                // pass yields 0x3.
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(4);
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
            // Copying and then clearing under the lock means that a setVariable landing during
            // this pass sets a fresh bit and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidStringValueFeedbackCreateTime = null;
        Feedback feedback = this.feedback;
        java.lang.String androidStringValueFeedbackName = null;
        java.lang.String androidStringValueFeedbackImg = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null feedback leaves all three strings null, and the image and texts are still
            // written, with null.
            if (feedback != null) {
                // read feedback.createTime
                androidStringValueFeedbackCreateTime = feedback.getCreateTime();
                // read feedback.name
                androidStringValueFeedbackName = feedback.getName();
                // read feedback.img
                androidStringValueFeedbackImg = feedback.getImg();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.loadImage(this.image, androidStringValueFeedbackImg);
            android.widget.TextView secondAndThird = this.createTime;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(secondAndThird, androidStringValueFeedbackCreateTime);
            android.widget.TextView fourthAndFirst = this.name;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(fourthAndFirst, androidStringValueFeedbackName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): feedback
        flag 1 (0x2L): null
    flag mapping end*/
}
