// Stand-in for Firebase Instance ID, the one way to get an InstanceIdResult (FirebaseTokenListener
// listens for it): getInstanceId completes at once and successfully with the same local token that
// the FirebaseMessaging stand-in gives.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String token = FirebaseMessaging.getInstance().getToken().getResult();
        return Tasks.forResult(() -> token);
    }
}
