// Stand-in for the Facebook Audience Network SDK (not served here): initialising does nothing;
// no ad ever fills unless a test supplies one through AdStandIn.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
