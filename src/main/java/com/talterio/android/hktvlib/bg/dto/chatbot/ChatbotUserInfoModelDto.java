package com.talterio.android.hktvlib.bg.dto.chatbot;

import app.serialization.SerializationFlags;

/**
 * Holds the user's first name and the send result.
 */
public class ChatbotUserInfoModelDto {
    @SerializationFlags
    private String firstName;

    @SerializationFlags
    private String sendResult;

    public ChatbotUserInfoModelDto(String firstName, String sendResult) {
        this.firstName = firstName;
        this.sendResult = sendResult;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSendResult() {
        return sendResult;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setSendResult(String sendResult) {
        this.sendResult = sendResult;
    }

}
