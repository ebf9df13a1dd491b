// Stand-in for Google Mobile Ads: the test hook. No ad ever fills unless a test puts ads in
// nextAds before a load; AdLoader.loadAds then takes up to its requested count from here. Nothing
// in the app writes to it.
package com.google.android.gms.ads;

import androidx.annotation.VisibleForTesting;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayDeque;
import java.util.Deque;

@VisibleForTesting
public final class AdStandIn {

    /** Ads the next loads hand out, first in first out. Only tests add to it. */
    public static final Deque<UnifiedNativeAd> nextAds = new ArrayDeque<>();

    private AdStandIn() {
    }

    /** A filled ad with the given headline, for tests. */
    public static UnifiedNativeAd ad(String headline) {
        return new UnifiedNativeAd(headline);
    }
}
