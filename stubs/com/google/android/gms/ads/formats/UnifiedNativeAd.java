// Stand-in for Google Mobile Ads: a native ad's headline. Only a test makes one
// (com.google.android.gms.ads.AdStandIn.ad); muting it only marks it muted, as nothing is fetched.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MuteThisAdReason;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    private final String headline;
    private boolean muted;

    /**
     * This constructor is public so tests can make ads. The SDK's UnifiedNativeAd is abstract, and
     * its instances come only from an AdLoader.
     */
    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public void muteThisAd(MuteThisAdReason reason) {
        muted = true;
    }

    /** Whether muteThisAd was called, for tests. */
    public boolean isMuted() {
        return muted;
    }
}
