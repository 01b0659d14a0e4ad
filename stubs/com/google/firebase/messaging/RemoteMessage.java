// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served here): only the members this project calls.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final String from, messageId;
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Built from plain fields, whereas FCM's class is built from a Bundle or through its Builder.
     */
    public RemoteMessage(String from, String messageId, Map<String, String> data, String title, String body) {
        this.from = from;
        this.messageId = messageId;
        this.data = data;
        this.notification = title == null && body == null ? null : new Notification(title, body);
    }

    public String getFrom() { return from; }
    public String getMessageId() { return messageId; }
    public Map<String, String> getData() { return data; }
    public Notification getNotification() { return notification; }

    public static class Notification {
        private final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() { return title; }
        public String getBody() { return body; }
    }
}
