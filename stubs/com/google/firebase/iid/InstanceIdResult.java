// Stand-in for Firebase Instance ID: the result of FirebaseInstanceId.getInstanceId, carrying the
// push token.
package com.google.firebase.iid;

/**
 * Lacks getId, which the real interface declares beside getToken.
 */
public interface InstanceIdResult {

    String getToken();
}
