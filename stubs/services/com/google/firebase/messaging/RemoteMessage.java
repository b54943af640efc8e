// Stand-in for Firebase Cloud Messaging's push message (com.google.firebase.messaging.RemoteMessage):
// a message with a data map, made by a run or a test the way the push service would hand it over.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String from;
    private final String messageId;
    private final Map<String, String> data;
    private final Notification notification;
    private final long sentTime = System.currentTimeMillis();

    /** A data message, as a push service delivers one. */
    public RemoteMessage(Map<String, String> data) {
        this(null, null, data, null);
    }

    /** A message with a notification part (title, body) beside its data. */
    public RemoteMessage(Map<String, String> data, String title, String body) {
        this(null, null, data, new Notification(title, body));
    }

    private RemoteMessage(String from, String messageId, Map<String, String> data, Notification notification) {
        this.from = from;
        this.messageId = messageId;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }

    public long getSentTime() {
        return sentTime;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Builder {
        private final String to;
        private String messageId;
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
            this.to = to;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(to, messageId, data, null);
        }
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
