/*
 * Binds the personal info and settings screen to a MineViewModel. Four LiveData values from the
 * view model (font-size label, user info, display name and login state) are observed through
 * registration slots 0 to 3. A change sets that slot's dirty bit in onFieldChange, and a new view
 * model sets 0x10. executeBindings reads the dirty mask under the lock, re-registers the LiveData
 * it reads and updates only the views whose bits are set, while plain getters for switch states,
 * cache size, language and version are read only on a new view model or on the first pass. Four
 * switch listeners and one click listener are attached once, and the click opens the profile
 * editor.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ad.ActivityNavigator;
import app.ui.binding.BindingAdapters;
import app.ui.listeners.ItemClickListener;
import app.ui.listeners.SettingsSwitchListener;
import app.ui.mine.MineViewModel;

import com.x1262880469.bpo.model.bean.UserInfo;
import com.x1262880469.bpo.ui.edit.EditPersonalInfoActivity;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

public class PersonalInfoBinding extends SettingsBinding implements SettingsSwitchListener.SettingsHost, ItemClickListener.ItemClickHandler {

    /**
     * Maps the layout ids of views without binding expressions to slots 13 to 25; slots 0 to 12
     * hold views that carry bindings, and 26 is the slot count used below.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.x1262880469.bpo.R.id.tvChangeUserInfo, 13);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.llChangeCountry, 14);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.tv_select_country_remind, 15);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.tv_night_mode, 16);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.tv_not_wifi_play_video, 17);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.tv_save_traffic_mode, 18);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.tv_message_push, 19);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.llFontSize, 20);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.tv_font_size, 21);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.llClearCache, 22);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.tv_clear_cache, 23);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.llCurrentVersion, 24);
        sViewsWithIds.put(com.x1262880469.bpo.R.id.tv_current_version, 25);
    }
    // views
    public final LinearLayout rootLayout2;
    // listeners
    public final CompoundButton.OnCheckedChangeListener mCallback5;
    /**
     * These listener instances are created once in the constructor and attached only on the first
     * pass.
     */
    public final CompoundButton.OnCheckedChangeListener mCallback6;
    public final CompoundButton.OnCheckedChangeListener mCallback7;
    public final CompoundButton.OnCheckedChangeListener mCallback8;
    public final View.OnClickListener mCallback9;

    public PersonalInfoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 26, sViewsWithIds));
    }

    private PersonalInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData observation slots used by updateLiveDataRegistration and
        // onFieldChange.
        super(bindingComponent, root, 4
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[22]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[20]
            , (SwitchCompat) bindings[8]
            , (SwitchCompat) bindings[5]
            , (SwitchCompat) bindings[6]
            , (SwitchCompat) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[10]
            , (TextView) bindings[13]
            , (TextView) bindings[23]
            , (TextView) bindings[4]
            , (TextView) bindings[11]
            , (TextView) bindings[25]
            , (TextView) bindings[9]
            , (TextView) bindings[21]
            , (TextView) bindings[12]
            , (TextView) bindings[19]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[18]
            , (TextView) bindings[15]
            );
        // Views that carry bindings have their tags cleared, and the root view's dataBinding tag
        // then points at this binding.
        this.rootLayout.setTag(null);
        this.avatar.setTag(null);
        // rootLayout2 is slot 0, the layout root, and is the only view kept in this class rather
        // than in the superclass.
        this.rootLayout2 = (LinearLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.pushSwitch.setTag(null);
        this.soundSwitch.setTag(null);
        this.vibrateSwitch.setTag(null);
        this.autoPlaySwitch.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.notifyLabel.setTag(null);
        this.cacheLabel.setTag(null);
        this.logoutText.setTag(null);
        this.emailText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        mCallback5 = new SettingsSwitchListener(this, 2);
        // Listener ids for the switches: soundSwitch gets id 2, vibrateSwitch id 3, autoPlaySwitch
        // id 4 and pushSwitch id 5, as wired in executeBindings; id 1 is the click on rootLayout.
        mCallback6 = new SettingsSwitchListener(this, 5);
        mCallback9 = new ItemClickListener(this, 1);
        mCallback7 = new SettingsSwitchListener(this, 4);
        mCallback8 = new SettingsSwitchListener(this, 3);
        // Only bit 0x20, the first-pass bit, is set here, replacing the all-ones initializer. Bits
        // 0x1 to 0x8 belong to the LiveData slots and 0x10 to the view model.
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // Variable id 7 is the view model and sets bit 0x10; other ids return false.
        if (7 == variableId) {
            settingsViewModel = (MineViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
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
        // localFieldId is the registration slot given to updateLiveDataRegistration: slot 0 is the
        // font-size label (bit 0x1), 1 the user info (0x2), 2 the display name (0x4) and 3 the
        // login state (0x8). An unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                // The casts are unchecked; the slot number alone decides the LiveData type.
                return onChangeSettingsViewModelFontSizeLabel((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeSettingsViewModelUserInfo((MutableLiveData<UserInfo>) object, fieldId);
            case 2 :
                return onChangeSettingsViewModelUserDisplayName((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeSettingsViewModelLoggedIn((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettingsViewModelFontSizeLabel(MutableLiveData<String> SettingsViewModelFontSizeLabel, int fieldId) {
        // fieldId 0 is the whole-value change; returning true marks the binding dirty so the base
        // class schedules a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsViewModelUserInfo(MutableLiveData<UserInfo> SettingsViewModelUserInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsViewModelUserDisplayName(MutableLiveData<String> SettingsViewModelUserDisplayName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsViewModelLoggedIn(MutableLiveData<Boolean> SettingsViewModelLoggedIn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model field is copied to a local once, so every read in this pass uses the same
        // instance.
        MineViewModel settingsViewModel = this.settingsViewModel;
        boolean settingsViewModelIsCacheOnGet = false;
        String settingsViewModelLanguageName = null;
        boolean settingsViewModelIsNotificationOnGet = false;
        String settingsViewModelCacheSize = null;
        boolean settingsViewModelIsAutoUpdateOnGet = false;
        boolean settingsViewModelSaveTrafficMode = false;
        String settingsViewModelUserinfoGetImg = null;
        String settingsViewModelUserDisplayNameGet = null;
        int androidxDatabindingViewDataBindingSafeUnboxSettingsLoggedInInt0x20VISIBLEInt0x8GONE = 0;
        String settingsViewModelVersionName = null;
        String settingsViewModelFontSizeLabelGet = null;

        // Mask 0x3f covers every bit, so nothing is read when no bit is set. Each inner mask
        // combines its own bit with 0x10 and 0x20, so a new view model or the first pass re-reads
        // it.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                LiveData settingsViewModelFontSizeLabel = null;
                if (settingsViewModel != null) {
                    settingsViewModelFontSizeLabel = settingsViewModel.getFontSizeLabel();
                }
                // Registration moves the observer to the current LiveData, or drops it when the
                // view model or LiveData is null, before the value is read.
                updateLiveDataRegistration(0, settingsViewModelFontSizeLabel);
                if (settingsViewModelFontSizeLabel != null) {
                    settingsViewModelFontSizeLabelGet = (String) settingsViewModelFontSizeLabel.getValue();
                }
            }
            // These getters are not observed, so the switch states and the cache, language and
            // version texts change only when the view model is set again.
            if ((dirtyFlags & 0x30L) != 0 && settingsViewModel != null) {
                settingsViewModelIsCacheOnGet = settingsViewModel.isMessagePushOn();
                settingsViewModelVersionName = settingsViewModel.getVersionName();
                settingsViewModelLanguageName = settingsViewModel.getLanguageName();
                settingsViewModelIsNotificationOnGet = settingsViewModel.isNotificationOn();
                settingsViewModelCacheSize = settingsViewModel.getCacheSize();
                settingsViewModelIsAutoUpdateOnGet = settingsViewModel.isAutoUpdateOn();
                settingsViewModelSaveTrafficMode = settingsViewModel.isSaveTrafficModeOn();
            }
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData settingsViewModelUserInfo = null;
                if (settingsViewModel != null) {
                    settingsViewModelUserInfo = settingsViewModel.getUserInfo();
                }
                updateLiveDataRegistration(1, settingsViewModelUserInfo);
                UserInfo settingsViewModelUserinfoGet = null;
                if (settingsViewModelUserInfo != null) {
                    settingsViewModelUserinfoGet = (UserInfo) settingsViewModelUserInfo.getValue();
                }
                // A null UserInfo leaves the image URL null, and loadAvatar then receives null.
                if (settingsViewModelUserinfoGet != null) {
                    settingsViewModelUserinfoGetImg = settingsViewModelUserinfoGet.getImg();
                }
            }
            // The display name LiveData is registered in slot 2; a null value leaves the titleText
            // text null.
            if ((dirtyFlags & 0x34L) != 0) {
                LiveData settingsViewModelUserDisplayName = null;
                if (settingsViewModel != null) {
                    settingsViewModelUserDisplayName = settingsViewModel.getUserDisplayName();
                }
                updateLiveDataRegistration(2, settingsViewModelUserDisplayName);
                if (settingsViewModelUserDisplayName != null) {
                    settingsViewModelUserDisplayNameGet = (String) settingsViewModelUserDisplayName.getValue();
                }
            }
            // Bit 0x8 together with 0x10 and 0x20 selects the login-state read in slot 3.
            long loggedInDirtyFlags = dirtyFlags & 0x38L;
            if (loggedInDirtyFlags != 0) {
                LiveData settingsViewModelLoggedIn = null;
                if (settingsViewModel != null) {
                    settingsViewModelLoggedIn = settingsViewModel.isLoggedIn();
                }
                updateLiveDataRegistration(3, settingsViewModelLoggedIn);
                // A null LiveData or a null value unboxes to false, so rootLayout and emailText
                // become GONE.
                boolean androidxDatabindingViewDataBindingSafeUnboxSettingsLoggedIn = ViewDataBinding.safeUnbox(settingsViewModelLoggedIn != null ? (Boolean) settingsViewModelLoggedIn.getValue() : null);
                if (loggedInDirtyFlags != 0) {
                    dirtyFlags |= androidxDatabindingViewDataBindingSafeUnboxSettingsLoggedIn ? 0x80L : 0x40L;
                }
                androidxDatabindingViewDataBindingSafeUnboxSettingsLoggedInInt0x20VISIBLEInt0x8GONE = ((androidxDatabindingViewDataBindingSafeUnboxSettingsLoggedIn) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // listeners are attached only on the first full binding
        if ((dirtyFlags & 0x20L) != 0) {
            // rootLayout also takes its visibility from the login state, so the click only reaches
            // a visible layout.
            this.rootLayout.setOnClickListener(mCallback9);
            CompoundButtonBindingAdapter.setListeners(this.pushSwitch, mCallback6, null);
            CompoundButtonBindingAdapter.setListeners(this.soundSwitch, mCallback5, null);
            CompoundButtonBindingAdapter.setListeners(this.vibrateSwitch, mCallback8, null);
            CompoundButtonBindingAdapter.setListeners(this.autoPlaySwitch, mCallback7, null);
        }
        // The visibility is computed inside the 0x3f block above, which always runs when any 0x38
        // bit is set.
        if ((dirtyFlags & 0x38L) != 0) {
            this.rootLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxSettingsLoggedInInt0x20VISIBLEInt0x8GONE);
            this.emailText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxSettingsLoggedInInt0x20VISIBLEInt0x8GONE);
        }
        // Mask 0x32 reloads the avatar for a new user info value, a new view model or the first
        // pass.
        if ((dirtyFlags & 0x32L) != 0) {
            BindingAdapters.loadAvatar(this.avatar, settingsViewModelUserinfoGetImg);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // The switch names do not match their settings: soundSwitch shows isNotificationOn
            // (night mode) and vibrateSwitch shows isAutoUpdateOn (video off Wi-Fi).
            CompoundButtonBindingAdapter.setChecked(this.pushSwitch, settingsViewModelIsCacheOnGet);
            CompoundButtonBindingAdapter.setChecked(this.soundSwitch, settingsViewModelIsNotificationOnGet);
            CompoundButtonBindingAdapter.setChecked(this.vibrateSwitch, settingsViewModelIsAutoUpdateOnGet);
            CompoundButtonBindingAdapter.setChecked(this.autoPlaySwitch, settingsViewModelSaveTrafficMode);
            // Text mapping for this block: subtitleText shows the cache size, notifyLabel the
            // language name and cacheLabel the version name.
            TextViewBindingAdapter.setText(this.subtitleText, settingsViewModelCacheSize);
            TextViewBindingAdapter.setText(this.notifyLabel, settingsViewModelLanguageName);
            TextViewBindingAdapter.setText(this.cacheLabel, settingsViewModelVersionName);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // titleText shows the display name and follows bit 0x4.
            TextViewBindingAdapter.setText(this.titleText, settingsViewModelUserDisplayNameGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // logoutText shows the font-size label and follows bit 0x1.
            TextViewBindingAdapter.setText(this.logoutText, settingsViewModelFontSizeLabelGet);
        }
    }

    @Override
    public final void onItemClicked(int sourceId, View view) {
        MineViewModel settingsViewModel = this.settingsViewModel;
        // sourceId and view are ignored. The editor opens with an empty extras map only when a
        // view model is set, though the view model is otherwise unused.
        if (settingsViewModel != null) {
            // open the personal info editor
            ActivityNavigator.INSTANCE.launchActivity(EditPersonalInfoActivity.class, java.util.Collections.emptyMap());
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
