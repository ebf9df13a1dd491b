// Stand-in for the Twitter SDK (not served here): the app's consumer key and secret, used to sign
// requests (social.twitter.sdk.client.core.auth.oauth.OAuthSigner). Nobody is ever signed in.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        // Null is kept; the SDK's constructor throws IllegalArgumentException.
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }
}
