// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging 25.0.1, not served here): only the members this project calls.
// The token is made on this machine (one per process); getToken() answers through a real gms Task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /**
     * A new token in each process, so it changes on every restart, whereas an FCM token survives
     * restarts.
     */
    private final String token = "standin-fcm-" + UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.setResult(token);
        return source.getTask();
    }
}
