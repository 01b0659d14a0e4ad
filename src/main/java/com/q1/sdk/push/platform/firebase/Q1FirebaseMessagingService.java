package com.q1.sdk.push.platform.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/** Receives FCM events (manifest service with com.google.firebase.MESSAGING_EVENT). */
public class Q1FirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        FirebasePushSDK.dispatch(message, null, false);
    }

    @Override
    public void onDeletedMessages() {
        FirebasePushSDK.dispatch(null, null, true);
    }

    @Override
    public void onNewToken(String token) {
        FirebasePushSDK.dispatch(null, token, false);
    }
}
