// Stand-in for Firebase Cloud Messaging's service base (com.google.firebase.messaging.FirebaseMessagingService):
// the service the push service hands messages and new tokens to. The app's FCMService extends it;
// a run hands it a RemoteMessage through onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each message the push service delivers; the app's service overrides it. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when this install gets a new token; the app's service overrides it. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
