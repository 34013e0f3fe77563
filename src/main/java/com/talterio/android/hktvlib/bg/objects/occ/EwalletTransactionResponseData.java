package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Result of submitting an e-wallet transaction, unlike EwalletTransactionData, which describes the
 * transaction before it is paid.
 */
public class EwalletTransactionResponseData {

    public enum Status {
        @FieldAlias("success")
        @SerializationFlags
        SUCCESS,

        @FieldAlias("failed")
        @SerializationFlags
        FAILED,

        @FieldAlias("locked_out")
        @SerializationFlags
        LOCKED_OUT,

        /**
         * Unlike the other constants, this one carries no SerializationFlags, so it may be handled
         * differently from its siblings when mapped.
         */
        @FieldAlias("unexpected_error")
        UNEXPECTED_ERROR;
    }

    @FieldAlias("status")
    @SerializationFlags
    private Status mStatus;

    @FieldAlias("message")
    @SerializationFlags
    private String mMessage;

    /**
     * Has no FieldAlias, so it is matched by the field name itself.
     */
    @SerializationFlags
    private long unlockCountdown;

    @FieldAlias("paymentRecordId")
    @SerializationFlags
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

    public void setUnlockCountdown(long unlockTime){
        this.unlockCountdown = unlockTime;
    }

    public String getPaymentRecordId() {
        return mPaymentRecordId;
    }

    public void setPaymentRecordId(String mPaymentRecordId) {
        this.mPaymentRecordId = mPaymentRecordId;
    }

    /**
     * Lists every field, which makes logged responses complete.
     */
    @Override
    public String
    toString() {
        return "EwalletTransactionResponseData{" +
                "mStatus=" + mStatus +
                ", mMessage='" + mMessage + '\'' +
                ", unlockCountdown=" + unlockCountdown +
                ", mPaymentRecordId='" + mPaymentRecordId + '\'' +
                '}';
    }
}
