/*
 * Gson-mapped result of a wallet authentication attempt: a status, a message and an unlock
 * countdown, printed together by toString.
 */
package com.talterio.android.hktvlib.bg.objects.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletAuthenticateDto {

    @Expose
    private Status status;

    @Expose
    private String message;

    /**
     * A primitive long, so an absent or null key leaves 0.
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
        return "WalletAuthenticateDto{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", unlockCountdown=" + unlockCountdown +
                '}';
    }

    /**
     * Carries the same three lowercase-keyed outcomes as EnableWalletDto's Status but is a
     * separate type, so values need mapping to move between the two; unmatched strings are read as
     * null.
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
