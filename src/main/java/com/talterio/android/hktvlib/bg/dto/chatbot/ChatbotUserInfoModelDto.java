/*
 * A Gson data object pairing a first name with a send result, both plain strings. With no
 * @SerializedName, the JSON keys are the field names, and @Expose only matters when Gson is built
 * with excludeFieldsWithoutExposeAnnotation.
 */
package com.talterio.android.hktvlib.bg.dto.chatbot;

import com.google.gson.annotations.Expose;

/**
 * Holds the user's first name and the send result.
 */
public class ChatbotUserInfoModelDto {
    @Expose
    private String firstName;

    @Expose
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
