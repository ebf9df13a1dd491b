// Stand-in for Google Mobile Ads: the load listener; a load that gets no ad calls
// onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

/**
 * Only the failure callback exists here. The SDK's AdListener also has callbacks such as
 * onAdLoaded, onAdOpened, onAdClosed and onAdClicked.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
