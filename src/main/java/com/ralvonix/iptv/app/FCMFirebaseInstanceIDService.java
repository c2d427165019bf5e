/*
 * When Firebase refreshes the instance ID, this reads the current FCM token and writes it to the
 * debug log through MyLogF.
 */
package com.ralvonix.iptv.app;

import com.ralvonix.iptv.app.util.MyLogF;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // The token can be null if none exists yet, and concatenation would then log "null".
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        MyLogF.debug(" 取得FCM Token: " + refreshedToken);
    }

    @SuppressWarnings("unused")
    private void sendRegistrationToServer(String token) {
    }
}
