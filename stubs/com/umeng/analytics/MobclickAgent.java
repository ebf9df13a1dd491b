// Stand-in for the Umeng analytics SDK (not served here): events are not sent anywhere; each one is
// written to the log (tag "MobclickAgent"), where a Robolectric test can read it (ShadowLog).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.d("MobclickAgent", eventId + " " + params);
    }
}
