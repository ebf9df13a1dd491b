// Stand-in for the Facebook Audience Network SDK: the test hook. No ad ever fills unless a test
// puts ads in nextAds before a load; NativeAdsManager.loadAds then takes up to its requested count
// from here. Nothing in the app writes to it.
package com.facebook.ads;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayDeque;
import java.util.Deque;

@VisibleForTesting
public final class AdStandIn {

    /** Ads the next loads hand out, first in first out. Only tests add to it. */
    public static final Deque<NativeAd> nextAds = new ArrayDeque<>();

    private AdStandIn() {
    }

    /** A filled ad with the given texts, for tests. */
    public static NativeAd ad(String advertiserName, String sponsoredTranslation) {
        return new NativeAd(advertiserName, sponsoredTranslation);
    }
}
