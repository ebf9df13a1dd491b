// Stand-in for Firebase Cloud Messaging's service: a plain Service whose two callbacks the app
// overrides. Nothing calls them by itself; a test delivers a message with onMessageReceived and a
// new token with onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
