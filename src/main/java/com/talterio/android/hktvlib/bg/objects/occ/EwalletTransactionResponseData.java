/*
 * Holds the reply to an e-wallet payment attempt: a status, a message, an unlock countdown and a
 * payment record id, plus accessors and a toString that prints all four. Status has no
 * invalid_qrcode constant, so EwalletTransactionData.Status.INVALID_QRCODE has no counterpart
 * here.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class EwalletTransactionResponseData {

    public enum Status {
        @SerializedName("success")
        @Expose
        SUCCESS,

        @SerializedName("failed")
        @Expose
        FAILED,

        @SerializedName("locked_out")
        @Expose
        LOCKED_OUT,

        /**
         * Unlike the other constants, this one carries no Expose, so it may be handled
         * differently from its siblings when mapped.
         */
        @SerializedName("unexpected_error")
        UNEXPECTED_ERROR;
    }

    /**
     * Null until it is set or read; check it before switching on it.
     */
    @SerializedName("status")
    @Expose
    private Status mStatus;

    @SerializedName("message")
    @Expose
    private String mMessage;

    /**
     * Has no SerializedName, so it is matched by the field name itself.
     */
    @Expose
    private long unlockCountdown;

    @SerializedName("paymentRecordId")
    @Expose
    private String mPaymentRecordId;

    public EwalletTransactionResponseData() {}

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status mStatus) {
        this.mStatus = mStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public long getUnlockCountdown() {
        return unlockCountdown;
    }

    /**
     * Stores the value as given, with no range check, into unlockCountdown.
     */
    public void setUnlockCountdown(long unlockTime){
        this.unlockCountdown = unlockTime;
    }

    public String getPaymentRecordId() {
        return mPaymentRecordId;
    }

    public void setPaymentRecordId(String mPaymentRecordId) {
        this.mPaymentRecordId = mPaymentRecordId;
    }

    @Override
    public String
    toString() {
        // Strings are wrapped in single quotes, so a null message prints as 'null' and an empty
        // one as ''.
        return "EwalletTransactionResponseData{" +
                "mStatus=" + mStatus +
                ", mMessage='" + mMessage + '\'' +
                ", unlockCountdown=" + unlockCountdown +
                ", mPaymentRecordId='" + mPaymentRecordId + '\'' +
                '}';
    }
}
