package com.talterio.android.hktvlib.bg.objects.occ;

import java.io.Serializable;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Transaction details returned under the "transaction" key; names come from the FieldAlias keys.
 */
public class EwalletTransactionDataStore implements Serializable {

    @SerializationFlags
    @FieldAlias("amountFormatted")
    private String mAmountFormatted;

    /**
     * Kept as a double next to the preformatted string, so display uses mAmountFormatted and any
     * arithmetic uses this value.
     */
    @SerializationFlags
    @FieldAlias("amountValue")
    private double mAmountValue;

    @SerializationFlags
    @FieldAlias("flowType")
    private String mFlowType;

    @SerializationFlags
    @FieldAlias("storeName")
    private String mStoreName;

    /**
     * This key is snake_case while every other key here is camelCase, so renaming it to match the
     * rest would stop it from being filled.
     */
    @SerializationFlags
    @FieldAlias("store_url")
    private String mStoreUrl;

    @SerializationFlags
    @FieldAlias("terminalId")
    private long mTerminalId;

    /**
     * The getter and setter keep this field's spelling, so they must be renamed together with it.
     */
    @SerializationFlags
    @FieldAlias("transactionAmountMax")
    private double mTransacionAmountMax;

    @SerializationFlags
    @FieldAlias("transactionCode")
    private String mTransactionCode;

    @SerializationFlags
    @FieldAlias("transactionId")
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
