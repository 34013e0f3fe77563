/*
 * Read-only Gson model of a failure's code and message, both text as received and null when
 * absent.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * The "status" part of a failure response: its code and message.
 */
public class StatusResponseDto {
    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Quotes both values, so an absent one shows as 'null' inside quotes.
        return "StatusResponseDto{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
