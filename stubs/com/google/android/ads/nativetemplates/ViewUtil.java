// Stand-in for the helper of Google's "native templates" sample module as the app's copy has it:
// dp to pixels on the device's display density.
package com.google.android.ads.nativetemplates;

import android.content.res.Resources;

public final class ViewUtil {

    private ViewUtil() {
    }

    public static int dp2Px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
