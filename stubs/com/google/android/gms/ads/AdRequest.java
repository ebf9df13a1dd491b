// Stand-in for Google Mobile Ads: an ad request carries nothing; ERROR_CODE_NO_FILL is what every
// load without a test-supplied ad reports.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
