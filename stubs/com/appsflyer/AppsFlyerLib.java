// Stand-in for the AppsFlyer SDK (not served here): nothing is sent anywhere; the push token handed
// over for uninstall tracking is written to the log (tag "AppsFlyerLib").
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public final class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * The real SDK passes this token to AppsFlyer for uninstall measurement, while this stub only
     * logs it.
     */
    public void updateServerUninstallToken(Context context, String token) {
        Log.d("AppsFlyerLib", "uninstall token " + token);
    }
}
