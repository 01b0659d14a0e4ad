package com.q1.sdk.push.server.data;

import java.util.Map;

/** A push message as the app sees it. */
public class RemoteMessage {
    public String from;
    public String messageId;
    public Map<String, String> data;
    public String title;
    public String body;

    @Override
    public String toString() {
        return "RemoteMessage{from=" + from + ", messageId=" + messageId + ", title=" + title + ", body=" + body + ", data=" + data + "}";
    }
}
