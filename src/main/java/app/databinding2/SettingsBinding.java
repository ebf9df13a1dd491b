/*
 * Holds one variable, settingsViewModel, and twenty-five views: the root ConstraintLayout, an
 * avatar, four row layouts, four switches and fifteen text views. It defines no binding logic. The
 * constructor forwards localFieldCount to ViewDataBinding and stores each view in the final field
 * matching its argument position, so a subclass must pass views in exactly this order.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ui.mine.MineViewModel;

public abstract class SettingsBinding extends ViewDataBinding {

    // variables
    public MineViewModel settingsViewModel;
    // views
    public final ConstraintLayout rootLayout;
    public final ImageView avatar;
    public final LinearLayout accountRow;
    public final LinearLayout privacyRow;
    public final LinearLayout notifyRow;
    public final LinearLayout cacheRow;
    public final SwitchCompat pushSwitch;
    public final SwitchCompat soundSwitch;
    public final SwitchCompat vibrateSwitch;
    public final SwitchCompat autoPlaySwitch;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView accountLabel;
    public final TextView privacyLabel;
    public final TextView notifyLabel;
    public final TextView cacheLabel;
    public final TextView versionLabel;
    public final TextView logoutText;
    public final TextView nameText;
    public final TextView emailText;
    public final TextView phoneText;
    public final TextView cityText;
    public final TextView genderText;
    public final TextView birthdayText;
    public final TextView bioText;

    /**
     * Fifteen of the twenty-five view parameters are TextView, so swapping two of them still
     * compiles and only shows up as text in the wrong place.
     */
    public SettingsBinding(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout rootLayout
        , ImageView avatar
        , LinearLayout accountRow
        , LinearLayout privacyRow
        , LinearLayout notifyRow
        , LinearLayout cacheRow
        , SwitchCompat pushSwitch
        , SwitchCompat soundSwitch
        , SwitchCompat vibrateSwitch
        , SwitchCompat autoPlaySwitch
        , TextView titleText
        , TextView subtitleText
        , TextView accountLabel
        , TextView privacyLabel
        , TextView notifyLabel
        , TextView cacheLabel
        , TextView versionLabel
        , TextView logoutText
        , TextView nameText
        , TextView emailText
        , TextView phoneText
        , TextView cityText
        , TextView genderText
        , TextView birthdayText
        , TextView bioText
    ) {
        // localFieldCount tells ViewDataBinding how many observable fields a subclass may
        // register; this class registers none.
        super(bindingComponent, root, localFieldCount);
        // Every field is final, so each is assigned once here and the set of views cannot change
        // for the life of the binding.
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.accountRow = accountRow;
        this.privacyRow = privacyRow;
        this.notifyRow = notifyRow;
        this.cacheRow = cacheRow;
        // The four SwitchCompat fields are plain references; nothing in this class ties their
        // checked state to settingsViewModel.
        this.pushSwitch = pushSwitch;
        this.soundSwitch = soundSwitch;
        this.vibrateSwitch = vibrateSwitch;
        this.autoPlaySwitch = autoPlaySwitch;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.accountLabel = accountLabel;
        this.privacyLabel = privacyLabel;
        this.notifyLabel = notifyLabel;
        this.cacheLabel = cacheLabel;
        this.versionLabel = versionLabel;
        this.logoutText = logoutText;
        this.nameText = nameText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.cityText = cityText;
        this.genderText = genderText;
        this.birthdayText = birthdayText;
        this.bioText = bioText;
    }
}
