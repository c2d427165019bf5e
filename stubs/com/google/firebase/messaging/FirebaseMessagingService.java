package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service (the real one needs an initialised FirebaseApp):
 * a started intent's extras become the RemoteMessage handed to onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void handleIntent(Intent intent) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder(null);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Every extra is turned into a string, so a null value becomes the text "null".
                builder.addData(key, String.valueOf(extras.get(key)));
            }
        }
        onMessageReceived(builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
