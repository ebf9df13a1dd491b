// Stand-in for the social sign-in SDK wrapper (Facebook Login, Twitter Kit; neither is served
// here): holds the sign-in platform. The stand-in platform never signs anyone in: every login
// reports onStart, then onError. A test may set its own platform to hand back a signed-in user.
package lib.app.core.social.login;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

public final class SocialLoginUtils {

    /** The platform sign-ins go to. */
    public static LoginPlatform platform = new StandInPlatform();

    private SocialLoginUtils() {
    }

    private static final class StandInPlatform implements LoginPlatform {

        @Override
        public void login(FragmentActivity activity, int platform, SocialLoginListener listener) {
            Log.i("SocialLoginUtils", "sign-in with platform " + platform + " is not available");
            listener.onStart(platform);
            listener.onError(platform, new UnsupportedOperationException("sign-in is not available"));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // No sign-in screen is ever opened, so no result belongs to this platform.
        }
    }
}
