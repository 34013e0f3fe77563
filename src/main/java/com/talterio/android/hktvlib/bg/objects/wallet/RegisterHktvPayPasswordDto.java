/*
 * Gson-mapped result of registering a payment password: a status, a message, a wallet reference
 * and an unlock countdown. Setters and getters store and return values unchanged, and toString
 * prints all four.
 */
package com.talterio.android.hktvlib.bg.objects.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterHktvPayPasswordDto {
    @Expose
    private Status status;

    @Expose
    private String message;

    @Expose
    private String walletRef;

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

    public String getWalletRef() {
        return walletRef;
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

    public void setWalletRef(String walletRef) {
        this.walletRef = walletRef;
    }

    @Override
    public String toString() {
        return "RegisterHktvPayPasswordDto{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", walletRef='" + walletRef + '\'' +
                ", unlockCountdown=" + unlockCountdown +
                '}';
    }

    /**
     * Adds UNEXPECTED_ERROR, read from "unexpected_error", to the three outcomes that
     * EnableWalletDto and WalletAuthenticateDto also declare. A status string matching none of the
     * four is read as null.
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
        LOCKED_OUT,

        @Expose
        @SerializedName("unexpected_error")
        UNEXPECTED_ERROR

    }
}
