/*
 * Binds one ad item layout to a GilosAd. The constructor collects thirteen views, marks a full
 * bind as pending and requests a rebind. setVariable stores a new ad, sets the ad bit and requests
 * another rebind. executeBindings then takes and clears the pending bits under the object's lock.
 * When the ad bit or the initial bit is present, it writes the icon and thumbnail URLs, the title,
 * the advertiser text and the visibility into the views. The dirtyFlags field is the state these
 * calls share.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.R;
import com.x1262880469.bpo.model.bean.GilosAd;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

import app.ui.binding.BindingAdapters;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class GilosAdItemBinding extends GilosAdBinding {

    /**
     * Maps each listed view id to its slot in the 13-entry bindings array, using slots 6 to 12.
     */
    public static final SparseIntArray ID_MAP = new SparseIntArray();

    /**
     * Bit 0x1 means the ad variable changed and 0x2 means the initial full bind. executeBindings
     * acts only when one of these (mask 3) is set. executeBindings, hasPendingBindings and
     * setVariable read and write this field under synchronized(this).
     */
    public long dirtyFlags;

    static {
        SparseIntArray includes = ID_MAP;
        includes.put(R.id.ll_ad, 6);
        includes.put(R.id.clAdContent, 7);
        includes.put(R.id.llLoginSubmit, 8);
        includes.put(R.id.tvLogin, 9);
        includes.put(R.id.content, 10);
        includes.put(R.id.ad_notification_view, 11);
        includes.put(R.id.ic_dislike, 12);
    }

    public GilosAdItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.k(bindingComponent, view, 13, ID_MAP));
    }

    private GilosAdItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (TextView) bindings[11], (ConstraintLayout) bindings[7], (ConstraintLayout) bindings[10], (ImageView) bindings[12],
                (ImageView) bindings[1], (FrameLayout) bindings[6], (LinearLayout) bindings[8], (ImageView) bindings[4], (TextView) bindings[3],
                (TextView) bindings[5], (StatisticsView) bindings[0], (TextView) bindings[2], (TextView) bindings[9]);
        this.dirtyFlags = -1;

        this.icon.setTag(null);
        this.thumbnail.setTag(null);
        this.adLabel.setTag(null);
        this.advertiser.setTag(null);
        this.statistics.setTag(null);
        this.cta.setTag(null);

        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The final value 0x2 replaces the -1 set above. The first executeBindings therefore
        // treats every view as stale and binds it even when no ad has been set, writing null
        // values in that case.
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        // Snapshot and reset under the lock, so bits that setVariable sets during a pass survive
        // for the next pass instead of being wiped.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The ad is read once, so the whole pass uses one ad object even if setVariable replaces
        // it meanwhile.
        GilosAd gilosAd = this.gilosAd;
        String advertiserText = null;
        long changed = dirty & 3;
        String appName;
        String title;
        String image;
        String iconUrl;
        int visibility;
        boolean appNameEmpty;
        if (changed != 0) {
            Integer type;
            if (gilosAd != null) {
                appName = gilosAd.getAppName();
                title = gilosAd.getTitle();
                image = gilosAd.getImage();
                type = gilosAd.getType();
                iconUrl = gilosAd.getIcon();
            } else {
                iconUrl = null;
                appName = null;
                title = null;
                image = null;
                type = null;
            }
            String trimmedAppName;
            if (appName != null) {
                trimmedAppName = appName.trim();
            } else {
                trimmedAppName = null;
            }
            // A null type unboxes to 0, which counts as not hidden.
            int adType = ViewDataBinding.safeUnbox(type);
            int appNameLength = trimmedAppName != null ? trimmedAppName.length() : 0;
            // Ad type 2 hides the icon and the call-to-action view: visibility 8 is View.GONE, and
            // any other type gives 0, View.VISIBLE.
            boolean hideForType = adType == 2;
            if (changed != 0) {
                // Bits 0x4/0x8 and 0x10/0x20 only record in the local copy which branch was taken;
                // none of them is written back to dirtyFlags.
                dirty = hideForType ? dirty | 0x8L : dirty | 0x4L;
            }
            // Blankness is tested on the trimmed name, but the untrimmed name is what gets shown.
            // For example, " abc " trims to length 3, so advertiserText stays " abc ". A name of "
            // " or null trims to length 0, and the default name is used instead.
            appNameEmpty = appNameLength == 0;
            visibility = hideForType ? 8 : 0;
            if ((dirty & 3) != 0) {
                if (appNameEmpty) {
                    dirty |= 0x20L;
                } else {
                    dirty |= 0x10L;
                }
            }
        } else {
            iconUrl = null;
            appName = null;
            title = null;
            image = null;
            appNameEmpty = false;
            visibility = 0;
        }
        long changedNow = dirty & 3;
        if (changedNow != 0) {
            // a blank app name falls back to the default name
            if (appNameEmpty) {
                advertiserText = "Gilos";
            } else {
                advertiserText = appName;
            }
        }
        if (changedNow != 0) {
            this.icon.setVisibility(visibility);
            // loadImage receives a null URL whenever no ad is set.
            BindingAdapters.loadImage(this.icon, iconUrl);
            BindingAdapters.loadImage(this.thumbnail, image);
            TextViewBindingAdapter.setText(this.adLabel, title);
            // The same advertiser text goes to both the advertiser view and the call-to-action
            // view.
            TextViewBindingAdapter.setText(this.advertiser, advertiserText);
            TextViewBindingAdapter.setText(this.cta, advertiserText);
            this.cta.setVisibility(visibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction or a setVariable call until the next executeBindings clears the
        // bits.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 4, the ad, is handled; for any other id this returns false and leaves
        // the flags unchanged.
        if (4 != variableId) {
            return false;
        }
        this.gilosAd = (GilosAd) variable;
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
