/*
 * Gson-mapped result of enabling a wallet, carrying a status, a message and an unlock countdown;
 * toString prints all three.
 */
package com.talterio.android.hktvlib.bg.objects.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnableWalletDto {
    @Expose
    private Status status;

    @Expose
    private String message;

    /**
     * A primitive long, so an absent or null key leaves 0, which callers cannot tell apart from a
     * countdown of zero.
     */
    @Expose
    private long unlockCountdown;

    public String getMessage() {
        return message;
    }

    public Status getStatus() {
        return status;
    }

    public long getUnlockCountdown() {
        return unlockCountdown;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setUnlockCountdown(long unlockCountdown) {
        this.unlockCountdown = unlockCountdown;
    }

    @Override
    public String toString() {
        return "EnableWalletDto{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", unlockCountdown=" + unlockCountdown +
                '}';
    }

    /**
     * Each constant maps from a lowercase JSON string such as "locked_out"; a string that matches
     * no constant is read as null.
     */
    public enum Status {
        @Expose
        @SerializedName("success")
        SUCCESS,

        @Expose
        @SerializedName("failed")
        FAILED,

        @Expose
        @SerializedName("locked_out")
        LOCKED_OUT
    }
}
