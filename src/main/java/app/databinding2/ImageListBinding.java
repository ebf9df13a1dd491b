/*
 * Binding for a LinearLayout root with an image view and a RecyclerView, taken from slots 1 and 2
 * and passed to BaseImageListBinding. It binds no data. The constructor sets flag 2 and requests a
 * rebind, executeBindings only clears the flags, and setVariable recognises id 7 without storing
 * the value.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.recyclerview.widget.RecyclerView;

import app.news.channel.gesture.ChannelGestureViewModel;

public class ImageListBinding extends BaseImageListBinding {

    /**
     * Maps iv_hide_channel to slot 1 and rvChannel to slot 2, while slot 0 holds the root.
     */
    public static final SparseIntArray viewIds;
    public long mDirtyFlags;
    public final LinearLayout rootLayout;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(com.x1262880469.bpo.R.id.iv_hide_channel, 1);
        viewIds.put(com.x1262880469.bpo.R.id.rvChannel, 2);
    }

    public ImageListBinding(final DataBindingComponent component, final View root) {
        // Three slots: the root, the image view and the RecyclerView.
        this(component, root, ViewDataBinding.k(component, root, 3, ImageListBinding.viewIds));
    }

    // Receives the views of the layout, mapped once
    private ImageListBinding(final DataBindingComponent component, final View root, final Object[] bindings) {
        super(component, root, 0,
                (ImageView) bindings[1],
                (RecyclerView) bindings[2]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only until the first executeBindings clears the initial flag, since no setter
            // here sets a bit.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public boolean setVariable(final int n, final Object o) {
        // Id 7 returns true, so the caller treats it as handled; any other id returns false.
        boolean b;
        if (7 == n) {
            // The variable is accepted but not kept
            final ChannelGestureViewModel handler = (ChannelGestureViewModel) o;
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }
}
