/*
 * Handles settings switch toggles, choosing an action by the settingId given at construction. Id 2
 * sets night mode through AppSettings and restyles the navigation bar of each BaseActivity in the
 * activity stack. Ids 3 and 4 pass the new state with a preference key to l0.w.r.y1. Id 5 does the
 * same for the push setting, then updates or drops the push topic subscriptions. Each action runs
 * only when the host binding has a non-null settingsViewModel, and any other settingId does
 * nothing.
 */
package app.ui.listeners;

import android.app.Activity;
import android.widget.CompoundButton;

import com.google.firebase.messaging.FirebaseMessaging;
import com.x1262880469.bpo.App;
import com.x1262880469.bpo.base.BaseActivity;

import java.util.Iterator;

import app.ad.ActivityNavigator;
import app.prefs.AppSettings;
import app.databinding2.SettingsBinding;
import app.databinding2.PersonalInfoBinding;
import app.ui.mine.MineViewModel;
import app.push.PushRegistrar;


public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsHost host;
    /**
     * Handled values are 2 to 5; any other value is ignored.
     */
    public final int settingId;

    public interface SettingsHost {
    }

    public SettingsSwitchListener(SettingsHost host, int settingId) {
        this.host = host;
        this.settingId = settingId;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingsHost settingsHost = this.host;
        int componentId = this.settingId;
        // The host must be a PersonalInfoBinding, or this cast throws.
        SettingsBinding binding = (PersonalInfoBinding) settingsHost;
        // throw null raises a NullPointerException, so a null host fails here before any branch
        // runs.
        if (binding == null) {
            throw null;
        } else if (componentId != 2) {
            if (componentId == 3) {
                MineViewModel viewModel = binding.settingsViewModel;
                // When the view model is null, the toggle is ignored and nothing is saved.
                if ((viewModel != null)) {
                    if (viewModel != null) {
                        AppSettings context = AppSettings.INSTANCE;
                        // Passes the settings file name, the App instance, the key and the new
                        // state to l0.w.r.y1.
                        l0.w.r.y1("sp_settings", App.Companion.getInstance(), "key_not_wifi_mode_play_video", isChecked);
                        return;
                    }
                    throw null;
                }
            } else if (componentId == 4) {
                MineViewModel viewModel2 = binding.settingsViewModel;
                if ((viewModel2 != null)) {
                    if (viewModel2 != null) {
                        AppSettings context2 = AppSettings.INSTANCE;
                        l0.w.r.y1("sp_settings", App.Companion.getInstance(), "key_save_traffic_data_mode", isChecked);
                        return;
                    }
                    throw null;
                }
            } else if (componentId == 5) {
                MineViewModel viewModel3 = binding.settingsViewModel;
                if ((viewModel3 != null)) {
                    if (viewModel3 != null) {
                        AppSettings context3 = AppSettings.INSTANCE;
                        l0.w.r.y1("sp_settings", App.Companion.getInstance(), "key_message_push", isChecked);
                        // Turning push on calls updateTopicSubscriptions. Turning it off
                        // unsubscribes from one Firebase Messaging topic and then calls
                        // PushRegistrar.Unsub.
                        if (isChecked) {
                            PushRegistrar.INSTANCE.updateTopicSubscriptions();
                            return;
                        } else {
                            PushRegistrar pushRegistrar = PushRegistrar.INSTANCE;
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("gilos");
                            PushRegistrar.Unsub();
                            return;
                        }
                    } else {
                        throw null;
                    }
                }
            }
        } else {
            MineViewModel viewModel4 = binding.settingsViewModel;
            if ((viewModel4 != null)) {
                if (viewModel4 != null) {
                    AppSettings context4 = AppSettings.INSTANCE;
                    // The new mode is set first. Then every BaseActivity in the navigator's stack,
                    // not only the visible one, gets applyNavigationBarStyle; other Activity types
                    // in the stack are skipped.
                    AppSettings.INSTANCE.setNightMode(isChecked);
                    ActivityNavigator activityNavigator = ActivityNavigator.instance;
                    Iterator<Activity> it = activityNavigator.getActivityStack().iterator();
                    while (it.hasNext()) {
                        Activity next = it.next();
                        if (next instanceof BaseActivity) {
                            ((BaseActivity) next).applyNavigationBarStyle();
                        }
                    }
                    return;
                }
                throw null;
            }
        }
    }
}
