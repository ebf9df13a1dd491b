// Stand-in for Firebase Analytics (not served here): events are not sent anywhere; each one is
// written to the log (tag "FirebaseAnalytics"), where a Robolectric test can read it (ShadowLog).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        // Name and params pass unchecked, unlike Firebase Analytics, which drops events whose name
        // breaks its length or character rules.
        Log.d("FirebaseAnalytics", name + " " + params);
    }
}
