/*
 * Binds one video list item to a Video. Its image URL, title, two counts and a last flag go into
 * the image view and four text views. setVariable stores the video, sets bit 0x1 and requests a
 * rebind, and the constructor sets bit 0x2 for the initial bind. executeBindings snapshots and
 * clears the bits under the lock. When either bit is set, it reads the video once and writes all
 * five views together.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import com.x1262880469.bpo.model.bean.Video;

import app.ui.binding.BindingAdapters;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class VideoItemBinding extends VideoBinding {

    /**
     * Views with no field on VideoBinding are kept here: slot 0 is the root ConstraintLayout, and
     * slots 2, 4 and 5 are text views.
     */
    public final ConstraintLayout mboundView0;
    public final TextView mboundView2;
    public final TextView mboundView4;
    public final TextView mboundView5;

    public long dirtyFlags;

    public VideoItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.k(bindingComponent, view, 6, (SparseIntArray) null));
    }

    private VideoItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ImageView) bindings[1], (TextView) bindings[3]);
        this.dirtyFlags = -1;

        this.image.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.title.setTag(null);

        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        int clickCount;
        String titleText;
        long dirty;
        int zanCount;
        int lastVisibility;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // A null video yields a null image URL and title, zero counts and last false, so
        // mboundView5 is hidden.
        Video video = this.video;
        String imageUrl = null;
        long changed = dirty & 3;
        if (changed != 0) {
            boolean last;
            if (video != null) {
                last = video.getLast();
                clickCount = video.getClick();
                zanCount = video.getZan();
                titleText = video.getTitle();
                imageUrl = video.getImage();
            } else {
                imageUrl = null;
                titleText = null;
                last = false;
                clickCount = 0;
                zanCount = 0;
            }
            if (changed != 0) {
                // Bits 0x4/0x8 are set only in the local copy, to record which branch was taken.
                dirty |= last ? 0x8L : 0x4L;
            }
            // Visibility 0 is View.VISIBLE and 8 is View.GONE, so mboundView5 shows only for the
            // last item; for example, last=false gives 8.
            lastVisibility = 0;
            if (!last) {
                lastVisibility = 8;
            }
        } else {
            titleText = null;
            lastVisibility = 0;
            clickCount = 0;
            zanCount = 0;
        }
        if ((dirty & 3) != 0) {
            BindingAdapters.loadImage(this.image, imageUrl);
            // The title string goes to mboundView2, not to the title field; title receives the
            // click count below.
            TextViewBindingAdapter.setText(this.mboundView2, titleText);
            // The zan count goes to mboundView4 and the click count to title, both through
            // l0.w.r.O1.
            l0.w.r.O1(this.mboundView4, zanCount);
            this.mboundView5.setVisibility(lastVisibility);
            l0.w.r.O1(this.title, clickCount);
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
        // Only id 4 is accepted; any other id returns false and leaves the flags unchanged.
        if (4 != variableId) {
            return false;
        }
        this.video = (Video) variable;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
