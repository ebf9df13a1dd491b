// Stand-in for the social sign-in SDK wrapper (Facebook Login, Twitter Kit; neither is served
// here): a sign-in platform. The activity that started a sign-in hands its onActivityResult to
// the platform, as the SDKs' own screens answer there. Written from the app's callers.
package lib.app.core.social.login;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public interface LoginPlatform {

    /** Signs in on the platform given by its code (1 Twitter, 16 Facebook, 256 Instagram). */
    void login(FragmentActivity activity, int platform, SocialLoginListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
