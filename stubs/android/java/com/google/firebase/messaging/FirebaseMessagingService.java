// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (Firebase and Play services can't be
// had here): a plain Service. A push reaches it as Android delivers to a service, through startService with an Intent:
// action "com.google.firebase.MESSAGING_EVENT" and the message as extras (see RemoteMessage), or action
// "com.google.firebase.messaging.NEW_TOKEN" with the extra "token".
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // These are called on the main thread here; Firebase calls onMessageReceived and
            // onNewToken on a background thread.
            if (NEW_TOKEN.equals(intent.getAction())) onNewToken(intent.getStringExtra("token"));
            else onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
