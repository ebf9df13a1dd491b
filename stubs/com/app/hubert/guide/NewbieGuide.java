// Replacement for NewbieGuide (com.app.hubert.guide), served by no registry here: first-use guide
// overlays. NewbieGuide.with(activity|fragment) starts a Builder; its show() lays a full-screen
// overlay of the guide pages over the activity's content, once per label: the number of times a
// label was shown is kept as an int in SharedPreferences "NewbieGuide" under the label (the app
// reads it back, e.g. AppSettings.isMainGuideShown reads "main_guide" > 0). A tap goes to the next
// page and the last tap removes the overlay. Written from the app's callers.
package com.app.hubert.guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    /** The SharedPreferences file holding how many times each label was shown. */
    public static final String PREFS_NAME = "NewbieGuide";

    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }
}
