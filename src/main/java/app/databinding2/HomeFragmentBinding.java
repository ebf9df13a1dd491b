/*
 * Binds the home screen's tab header to a ChannelViewModel. The constructor resolves views into an
 * array of slots, hands most of them to HomeTabsBinding, wires two listeners and marks the first
 * pass pending. setVariable stores the view model and flags it, and executeBindings reads the
 * dirty bits, attaching listeners on the first pass and refreshing the language icon whenever the
 * view model is set. A tap on menuIcon reaches onItemClicked, which may start a language switch
 * coroutine; a saved-country check, a flag on the view model and a five second interval limit when
 * that happens.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.viewpager.widget.ViewPager;

import app.base.viewmodel.RequestCoroutineKt;
import app.ui.binding.BindingAdapters;
import app.ui.binding.PageChangeListener;
import app.language.LanguageHelper;
import app.prefs.AppSettings;
import ui.home.channel.ChannelViewModel;
import ui.home.channel.SwitchLanguageCoroutine;
import app.ui.listeners.IndexedListener;
import app.ui.listeners.ItemClickListener;

import com.x1262880469.bpo.App;
import com.x1262880469.bpo.common.widget.FitTransparentStatusBarTitleLayout;
import com.x1262880469.bpo.common.widget.marquee.MarqueeView;
import com.x1262880469.bpo.common.widget.smarttablayout.SmartTabLayout;

import androidx.databinding.DataBindingComponent;
import l0.w.r;

public class HomeFragmentBinding extends HomeTabsBinding implements IndexedListener.IndexedHandler, ItemClickListener.ItemClickHandler {

    /**
     * Maps the layout ids of views without binding expressions to slot numbers 3 to 10 in the
     * bindings array; slots 0 to 2 hold the root layout, menuIcon and viewPager.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.x1262880469.bpo.R.id.rlTitleBar, 3);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.layout_tabs, 4);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.hotWord, 5);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.tv_app_name, 6);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.tvSearch, 7);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.news_list_category_tabs, 8);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.iv_edit, 9);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.vTabTip, 10);
    }
    // views
    public final LinearLayout rootLayout;
    // listeners
    public final View.OnClickListener mCallback1;
    public final PageChangeListener mCallback2;

    public HomeFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The count 11 covers slots 0 through 10, which the private constructor reads.
        this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 11, sViewsWithIds));
    }

    private HomeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MarqueeView) bindings[5]
            , (ImageView) bindings[9]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[4]
            , (SmartTabLayout) bindings[8]
            , (FitTransparentStatusBarTitleLayout) bindings[3]
            , (TextView) bindings[6]
            , (ImageView) bindings[7]
            , (View) bindings[10]
            , (ViewPager) bindings[2]
            );
        // Once the bound views are resolved their tags are cleared, and the root view's
        // dataBinding tag is then set to this binding.
        this.menuIcon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.viewPager.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        mCallback2 = new IndexedListener(this, 2);
        mCallback1 = new ItemClickListener(this, 1);
        // Bit 0x2 marks the one-time first pass that attaches listeners, and bit 0x1 marks a new
        // view model. Setting only 0x2 here replaces the all-ones field initializer, which has
        // already run by this point.
        synchronized(this) {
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
        // Variable id 7 is the view model; any other id returns false and changes nothing. A value
        // that is not a ChannelViewModel throws ClassCastException.
        if (7 == variableId) {
            mViewModel = (ChannelViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(7);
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
        int viewModelLanguageIconGetValue = 0;
        ChannelViewModel viewModel = mViewModel;
        // Mask 0x3 makes the icon refresh both on the first pass and after a new view model; with
        // a null view model the icon resource passed on stays 0.
        long viewModelDirtyFlags = dirtyFlags & 0x3L;
        if (viewModelDirtyFlags != 0 && viewModel != null) {
            // languageIcon is read once per pass and not observed, so the icon updates only when
            // the view model is set again.
            viewModelLanguageIconGetValue = viewModel.getLanguageIcon();
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.menuIcon.setOnClickListener(mCallback1);
            BindingAdapters.bindPageSelected(this.viewPager, mCallback2);
        }
        if (viewModelDirtyFlags != 0) {
            this.menuIcon.setImageResource(viewModelLanguageIconGetValue);
        }
    }

    @Override
    public final void onItemClicked(int sourceId, View view) {
        ChannelViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // the saved country is read from preferences once and then cached
            int savedCountry = LanguageHelper.savedCountry;
            // Zero means not yet loaded. A default of -1 is cached too, and since -1 is not 0, a
            // missing preference is not read again.
            if (savedCountry == 0) {
                savedCountry = ((Number) r.A0("app_language", App.Companion.getInstance(), "save_country", -1)).intValue();
                LanguageHelper.savedCountry = savedCountry;
            }
            // A saved country of 2 skips switching. Clearing languageSwitchEnabled before the
            // coroutine starts blocks further taps, and this handler never sets it back.
            if (savedCountry != 2 && viewModel.languageSwitchEnabled) {
                // allow at most one language switch every five seconds
                if (System.currentTimeMillis() - AppSettings.lastLanguageSwitchTime > 5000) {
                    viewModel.languageSwitchEnabled = false;
                    AppSettings.lastLanguageSwitchTime = System.currentTimeMillis();
                    RequestCoroutineKt.requestCoroutine(viewModel, new SwitchLanguageCoroutine(viewModel), null, null, false, false, false, true);
                }
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
