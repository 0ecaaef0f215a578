// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage (Firebase can't be had here): a push message
// read from the extras of the Intent that delivers it: "from", "notification.title"/"notification.body", the rest as data.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        Bundle b = extras == null ? new Bundle() : extras;
        from = b.getString("from");
        // Every other extra becomes data here, whereas Firebase keeps keys such as collapse_key
        // and google.* out of getData.
        for (String key : b.keySet())
            if (!key.equals("from") && !key.startsWith("notification.") && b.get(key) != null)
                data.put(key, String.valueOf(b.get(key)));
        String title = b.getString("notification.title"), body = b.getString("notification.body");
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public String getFrom() { return from; }

    public Map<String, String> getData() { return data; }

    public Notification getNotification() { return notification; }

    public static class Notification {
        private final String title, body;

        Notification(String title, String body) { this.title = title; this.body = body; }

        public String getTitle() { return title; }

        public String getBody() { return body; }
    }
}
