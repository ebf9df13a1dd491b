// Stand-in for the Twitter SDK (not served here): a user's OAuth token and secret. The stand-ins
// never sign anyone in, so no session ever holds one unless a test makes it.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

    private final String token;
    private final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }
}
