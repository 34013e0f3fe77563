/*
 * Gson model of message summaries: a list of MessageSummary groups, each with a type, name, color,
 * unread count and its own Message list. Both lists are initialised empty, so a summary built
 * without those keys reads as an empty list rather than null. The setters replace the list
 * references wholesale.
 */
package com.talterio.android.hktvlib.bg.objects.hss;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class MessageSummaries {

    @Expose
    @SerializedName("messageSummary")
    private List<MessageSummary> messageSummary = new ArrayList<>();
    private boolean isDefaultTab;

    public List<MessageSummary> getMessageSummary() {
        return messageSummary;
    }

    public void setMessageSummary(List<MessageSummary> messageSummary) {
        this.messageSummary = messageSummary;
    }

    public static class MessageSummary {

        @Expose
        @SerializedName("color")
        private String color;
        @Expose
        @SerializedName("messages")
        private List<Message> messages = new ArrayList<>();
        @Expose
        @SerializedName("messageType")
        private String messageType;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * Taken as sent in the JSON; it is not computed from the read flags of messages.
         */
        @Expose
        @SerializedName("unreadCount")
        private int unreadCount;

        public String getColor() {
            return color;
        }

        public String getMessageType() {
            return messageType;
        }

        public List<Message> getMessages() {
            return messages;
        }

        public String getName() {
            return name;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public void setMessages(List<Message> messages) {
            this.messages = messages;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }
    }
}
