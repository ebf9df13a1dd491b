// Stand-in for Google Mobile Ads (play-services-ads, used here as a stand-in): initialising does
// nothing; no ad ever fills unless a test supplies one through AdStandIn.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
