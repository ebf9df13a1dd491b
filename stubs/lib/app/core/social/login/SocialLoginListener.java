// Stand-in for the social sign-in SDK wrapper (Facebook Login, Twitter Kit; neither is served
// here): the callback a platform reports a sign-in to. Platform codes: 1 Twitter, 16 Facebook,
// 256 Instagram. On success the data holds the user's id and name (Twitter: user_id, user_name;
// Facebook: uid, name, iconurl). Written from the app's callers.
package lib.app.core.social.login;

import java.util.Map;

public interface SocialLoginListener {

    /** The platform starts working (its own screens may follow). */
    void onStart(int platform);

    void onSuccess(int platform, Map<String, String> data);

    void onError(int platform, Throwable error);

    void onCancel(int platform);
}
