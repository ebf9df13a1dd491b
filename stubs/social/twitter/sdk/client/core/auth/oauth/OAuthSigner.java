// Stand-in for the Twitter SDK's request signer, under the package the app imports it from: builds
// the OAuth 1.0a Authorization header (RFC 5849, HMAC-SHA1) for a request from the consumer config,
// the user token (may be null), an optional callback, the method, the URL with its query and the
// form fields of a POST body.
package social.twitter.sdk.client.core.auth.oauth;

import android.util.Base64;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OAuthSigner {

    private static final SecureRandom RANDOM = new SecureRandom();

    public String sign(TwitterAuthConfig authConfig, TwitterAuthToken authToken, String callback,
                       String method, String url, Map<String, String> postParams) {
        TreeMap<String, String> oauth = new TreeMap<>();
        if (callback != null) {
            oauth.put("oauth_callback", callback);
        }
        oauth.put("oauth_consumer_key", authConfig.getConsumerKey());
        oauth.put("oauth_nonce", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime()));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        oauth.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
        if (authToken != null && authToken.getToken() != null) {
            oauth.put("oauth_token", authToken.getToken());
        }
        oauth.put("oauth_version", "1.0");

        // Every parameter, encoded, sorted by name and then value (RFC 5849 3.4.1.3)
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            pairs.add(encode(e.getKey()) + "=" + encode(e.getValue()));
        }
        URI uri = URI.create(url);
        String query = uri.getRawQuery();
        if (query != null && !query.isEmpty()) {
            for (String part : query.split("&")) {
                int eq = part.indexOf('=');
                String name = eq < 0 ? part : part.substring(0, eq);
                String value = eq < 0 ? "" : part.substring(eq + 1);
                pairs.add(encode(decode(name)) + "=" + encode(decode(value)));
            }
        }
        if (postParams != null) {
            for (Map.Entry<String, String> e : postParams.entrySet()) {
                pairs.add(encode(decode(e.getKey())) + "=" + encode(e.getValue()));
            }
        }
        Collections.sort(pairs);
        String baseUrl = uri.getScheme().toLowerCase(Locale.US) + "://" + uri.getRawAuthority().toLowerCase(Locale.US) + uri.getRawPath();
        String base = method.toUpperCase(Locale.US) + "&" + encode(baseUrl) + "&" + encode(String.join("&", pairs));
        String key = encode(authConfig.getConsumerSecret()) + "&"
                + (authToken != null && authToken.getSecret() != null ? encode(authToken.getSecret()) : "");
        oauth.put("oauth_signature", hmacSha1(key, base));

        StringBuilder header = new StringBuilder("OAuth ");
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            if (header.length() > 6) {
                header.append(", ");
            }
            header.append(encode(e.getKey())).append("=\"").append(encode(e.getValue())).append('"');
        }
        return header.toString();
    }

    private static String hmacSha1(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
