package com.q1.sdk.push.platform.firebase;

import android.app.Application;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.push.PushPlatform;
import com.q1.sdk.push.server.data.RemoteMessage;

/** Firebase Cloud Messaging: fetches the token at init and hands token and messages to the listener. */
public class FirebasePushSDK extends PushPlatform {
    private static FirebasePushSDK current;
    private FirebaseListener listener;
    private String token;

    @Override
    public void appInit(CommonConfig config, Application app) {
        super.appInit(config, app);
        current = this;
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                onToken(task.getResult());
            } else {
                Log.w("FirebasePushSDK", "token fetch failed", task.getException());
            }
        });
    }

    private void onToken(String t) {
        token = t;
        if (listener != null) listener.onComplete(t);
    }

    @Override
    public void setPushListener(FirebaseListener l) {
        listener = l;
        if (l != null && token != null) l.onComplete(token);
    }

    @Override
    public String getToken() {
        return token;
    }

    /** Called by Q1FirebaseMessagingService. */
    static void dispatch(com.google.firebase.messaging.RemoteMessage m, String newToken, boolean deleted) {
        FirebasePushSDK sdk = current;
        if (sdk == null) return;
        if (newToken != null) {
            sdk.onToken(newToken);
        } else if (sdk.listener == null) {
            Log.d("FirebasePushSDK", "no push listener; dropped " + (deleted ? "deleted-messages" : m.getMessageId()));
        } else if (deleted) {
            sdk.listener.onDeletedMessages();
        } else {
            RemoteMessage r = new RemoteMessage();
            r.from = m.getFrom();
            r.messageId = m.getMessageId();
            r.data = m.getData();
            if (m.getNotification() != null) {
                r.title = m.getNotification().getTitle();
                r.body = m.getNotification().getBody();
            }
            sdk.listener.onMessageReceived(r);
        }
    }
}
