// Stand-in for Google Mobile Ads: loadAds reports asynchronously on the main looper. No ad ever
// fills (the AdListener gets onAdFailedToLoad(ERROR_CODE_NO_FILL)) unless a test supplied ads in
// AdStandIn.nextAds; then up to the requested count go to the native-ad listener one by one, and
// isLoading turns false just before the last of them, as a batch load ends.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.adLoadedListener = builder.adLoadedListener;
        this.adListener = builder.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAds(AdRequest adRequest, final int maxNumberOfAds) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<UnifiedNativeAd> ads = new ArrayList<>();
                while (ads.size() < maxNumberOfAds && !AdStandIn.nextAds.isEmpty()) {
                    ads.add(AdStandIn.nextAds.poll());
                }
                if (ads.isEmpty()) {
                    loading = false;
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                    return;
                }
                for (int i = 0; i < ads.size(); i++) {
                    loading = i < ads.size() - 1;
                    if (adLoadedListener != null) {
                        adLoadedListener.onUnifiedNativeAdLoaded(ads.get(i));
                    }
                }
            }
        });
    }

    public static class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        /**
         * The context and ad unit id are ignored because no request is sent. The SDK's builder
         * uses them to request ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.adLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are dropped here. The SDK's builder applies them to the ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
