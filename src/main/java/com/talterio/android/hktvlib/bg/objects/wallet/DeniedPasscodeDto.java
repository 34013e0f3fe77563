package com.talterio.android.hktvlib.bg.objects.wallet;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The passcode deny list. The server sends a status only when it could not give the list.
 */
public class DeniedPasscodeDto {
    /**
     * Null on a normal reply. When it is set, denyList may be null, so check this first.
     */
    private Status status;

    private String message;

    private List<DeniedPasscode> denyList;

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DeniedPasscode> getDenyList() {
        return denyList;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDenyList(List<DeniedPasscode> denyList) {
        this.denyList = denyList;
    }

    public enum Status {
        /**
         * The only mapped value. Any other status string also reads as null, so it looks the same
         * as a successful reply.
         */
        @SerializedName("unexpected_error")
        UNEXPECTED_ERROR
    }
}
