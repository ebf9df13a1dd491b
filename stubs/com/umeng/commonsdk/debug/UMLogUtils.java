// Stand-in for the Umeng common SDK's debug log helper (not served here): the URL of a log line is
// given back as it is.
package com.umeng.commonsdk.debug;

public final class UMLogUtils {

    private UMLogUtils() {
    }

    public static String makeUrl(String url) {
        return url;
    }
}
