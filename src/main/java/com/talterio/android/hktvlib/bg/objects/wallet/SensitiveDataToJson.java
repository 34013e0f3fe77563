/*
 * Holds a card id, a transaction amount and a transaction id under explicit JSON keys for Gson; it
 * keeps Object's default toString.
 */
package com.talterio.android.hktvlib.bg.objects.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SensitiveDataToJson {

    @Expose
    @SerializedName("cardId")
    private String mCardId;

    /**
     * The amount is kept as a String, so Gson writes it as a JSON string such as "12.50" rather
     * than a number, and no parsing or rounding happens here.
     */
    @Expose
    @SerializedName("transactionAmount")
    private String mTransactionAmount;

    @Expose
    @SerializedName("transactionId")
    private long mTransactionId;

    public String getCardId() {
        return mCardId;
    }

    public String getTransactionAmount() {
        return mTransactionAmount;
    }

    public long getTransactionId() {
        return mTransactionId;
    }

    public void setCardId(String mCardId) {
        this.mCardId = mCardId;
    }

    public void setTransactionAmount(String mTransactionAmount) {
        this.mTransactionAmount = mTransactionAmount;
    }

    public void setTransactionId(long mTransactionId) {
        this.mTransactionId = mTransactionId;
    }
}
