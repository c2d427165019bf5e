package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's message (see FirebaseMessagingService). Its data map comes
 * from the Builder; the keys "from" and "gcm.notification.body" give getFrom() and the notification.
 */
public class RemoteMessage {
    private final Map<String, String> data;

    private RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public String getFrom() {
        return data.get("from");
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        String body = data.get("gcm.notification.body");
        // Only the body key is read; without it there is no notification.
        return body == null ? null : new Notification(body);
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final Map<String, String> data = new HashMap<String, String>();

        /**
         * The recipient is ignored.
         */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
