// Stand-in for Google Mobile Ads: native-ad options; the one the app sets (custom mute) changes
// nothing, since no ad is fetched.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {

        public Builder setRequestCustomMuteThisAd(boolean request) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
