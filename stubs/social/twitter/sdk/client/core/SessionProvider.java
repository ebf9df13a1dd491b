// Stand-in for the Twitter SDK's session source, under the package the app imports it from: gives
// the current session's token (null when nobody is signed in, which with these stand-ins is always,
// unless a test supplies one).
package social.twitter.sdk.client.core;

public interface SessionProvider<T> {

    T getSession();
}
