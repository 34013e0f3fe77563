package com.talterio.android.hktvlib.bg.objects.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the change-transaction-passcode result.
 */
public class ChangeTransPasscodeDto {
    @Expose
    private Status status;

    @Expose
    private String message;

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Maps lowercase JSON values; any other reply yields a null status.
     */
    public enum Status {
        /**
         * Matched case-sensitively, so "SUCCESS" or "Success" from the server gives a null status,
         * the same as a missing one.
         */
        @SerializedName("success")
        SUCCESS,

        @SerializedName("failed")
        FAILED
    }
}
