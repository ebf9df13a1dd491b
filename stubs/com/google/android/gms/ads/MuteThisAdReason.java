// Stand-in for Google Mobile Ads: the type of UnifiedNativeAd.muteThisAd's argument (the app
// passes null).
package com.google.android.gms.ads;

public final class MuteThisAdReason {

    private MuteThisAdReason() {
    }
}
