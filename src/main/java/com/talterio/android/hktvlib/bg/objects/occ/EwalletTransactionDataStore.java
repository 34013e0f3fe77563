/*
 * Plain holder for one transaction's amount, flow type, store, terminal, limit, code and id, with
 * one getter and setter per field and no logic between them. The amount is kept twice, as display
 * text in mAmountFormatted and as a number in mAmountValue, and setting one leaves the other
 * unchanged.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Transaction details returned under the "transaction" key; names come from the SerializedName keys.
 */
public class EwalletTransactionDataStore implements Serializable {

    @Expose
    @SerializedName("amountFormatted")
    private String mAmountFormatted;

    /**
     * Primitive, so a missing amountValue key leaves 0.0, which can't be told apart from a real
     * zero amount.
     */
    @Expose
    @SerializedName("amountValue")
    private double mAmountValue;

    @Expose
    @SerializedName("flowType")
    private String mFlowType;

    @Expose
    @SerializedName("storeName")
    private String mStoreName;

    /**
     * Unlike its neighbours, this key is written in snake case, store_url, so it must be kept as
     * is to match the JSON.
     */
    @Expose
    @SerializedName("store_url")
    private String mStoreUrl;

    /**
     * Primitive long: a missing key reads as 0.
     */
    @Expose
    @SerializedName("terminalId")
    private long mTerminalId;

    /**
     * Double limit read from transactionAmountMax; 0.0 when the key is missing.
     */
    @Expose
    @SerializedName("transactionAmountMax")
    private double mTransacionAmountMax;

    @Expose
    @SerializedName("transactionCode")
    private String mTransactionCode;

    /**
     * Also a primitive long, so 0 stands for an absent transactionId.
     */
    @Expose
    @SerializedName("transactionId")
    private long mTransactionId;

    public String getAmountFormatted() {
        return mAmountFormatted;
    }

    public void setAmountFormatted(String mAmountFormatted) {
        this.mAmountFormatted = mAmountFormatted;
    }

    public double getAmountValue() {
        return mAmountValue;
    }

    public void setAmountValue(double mAmountValue) {
        this.mAmountValue = mAmountValue;
    }

    public String getFlowType() {
        return mFlowType;
    }

    public void setFlowType(String mFlowType) {
        this.mFlowType = mFlowType;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public void setStoreName(String mStoreName) {
        this.mStoreName = mStoreName;
    }

    public String getStoreUrl() {
        return mStoreUrl;
    }

    public void setStoreUrl(String mStoreUrl) {
        this.mStoreUrl = mStoreUrl;
    }

    public long getTerminalId() {
        return mTerminalId;
    }

    public void setTerminalId(long mTerminalId) {
        this.mTerminalId = mTerminalId;
    }

    public double getTransacionAmountMax() {
        return mTransacionAmountMax;
    }

    public void setTransacionAmountMax(double mTransacionAmountMax) {
        this.mTransacionAmountMax = mTransacionAmountMax;
    }

    public String getTransactionCode() {
        return mTransactionCode;
    }

    public void setTransactionCode(String mTransactionCode) {
        this.mTransactionCode = mTransactionCode;
    }

    public long getTransactionId() {
        return mTransactionId;
    }

    public void setTransactionId(long mTransactionId) {
        this.mTransactionId = mTransactionId;
    }

}
