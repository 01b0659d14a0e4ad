package com.q1.sdk.push.server.ext;

import com.q1.sdk.push.server.data.RemoteMessage;

/** The Firebase push extension: the app's listener for the token and incoming messages. */
public interface FirebaseExt {
    interface FirebaseListener {
        void onDeletedMessages();

        void onMessageReceived(RemoteMessage message);

        void onComplete(String token);
    }

    void setPushListener(FirebaseListener listener);

    String getToken();
}
