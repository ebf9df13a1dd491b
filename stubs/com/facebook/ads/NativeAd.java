// Stand-in for the Facebook Audience Network SDK: a native ad's texts. Only a test makes a filled
// one (AdStandIn.ad); nothing is fetched, so registering views for clicks and impressions does
// nothing.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd {

    private final String advertiserName;
    private final String sponsoredTranslation;

    NativeAd(String advertiserName, String sponsoredTranslation) {
        this.advertiserName = advertiserName;
        this.sponsoredTranslation = sponsoredTranslation;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getSponsoredTranslation() {
        return sponsoredTranslation;
    }

    /** A stand-in ad never expires. */
    public boolean isAdInvalidated() {
        return false;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }

    /**
     * Unlike the SDK's NativeAd(Context, String placementId), this constructor takes the ad's
     * texts and is package-private, so only AdStandIn.ad can make a filled ad.
     */
    public void unregisterView() {
    }
}
