package com.talterio.android.hktvlib.bg.objects.hss;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * The message centre's notification types (tabs): each with its code, name and colour.
 */
public class MessageTypes {
    /**
     * Null when the response has no "messageTypes". The list keeps the order the server sends.
     */
    @Expose
    @SerializedName("messageTypes")
    private List<MessageType> messageTypes;

    public List<MessageType> getMessageTypes() {
        return messageTypes;
    }

    /**
     * Serializable: a type is handed to its tab in the fragment arguments.
     */
    public static class MessageType implements Serializable {
        @Expose
        @SerializedName("code")
        private String code;

        @Expose
        @SerializedName("name")
        private String name;

        /**
         * The colour arrives as a string and is not parsed or checked here.
         */
        @Expose
        @SerializedName("color")
        private String color;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }
    }
}
