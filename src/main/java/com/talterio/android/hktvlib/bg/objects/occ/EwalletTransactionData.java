/*
 * Wraps one e-wallet transaction reply: a status and message, the transaction details, an
 * encryption key object and a list of payment cards, each read from the JSON key in its
 * SerializedName. The accessors only store and return references, with no copying or checks, so
 * changes made to the list returned by getEwalletPaymentCardLists show up in this object.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class EwalletTransactionData implements Serializable {

    /**
     * Each constant is matched by the lowercase key in its SerializedName, so a status string the
     * server sends that is not listed here has no constant to map to.
     */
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

        @SerializedName("invalid_qrcode")
        @Expose
        INVALID_QRCODE,

        @SerializedName("unexpected_error")
        @Expose
        UNEXPECTED_ERROR
    }

    /**
     * Has no initializer, so it stays null until set; a switch on a null Status throws
     * NullPointerException, so check for null first.
     */
    @SerializedName("status")
    @Expose
    private Status status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Read from the transaction key; EwalletTransactionDataStore holds the amount, store and ids.
     */
    @SerializedName("transaction")
    @Expose
    private EwalletTransactionDataStore mEwalletTransactionDataStore;

    @SerializedName("encryption")
    @Expose
    private EncryptionKeyFromServer mEncryptionKey;

    /**
     * The JSON key is cardLists; the field starts null rather than empty.
     */
    @SerializedName("cardLists")
    @Expose
    private List<EwalletPaymentCardObject> mEwalletPaymentCardLists;

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public EwalletTransactionDataStore getEwalletTransactionDataStore() {
        return mEwalletTransactionDataStore;
    }

    public void setEwalletTransactionDataStore(EwalletTransactionDataStore mEwalletTransactionDataStore) {
        this.mEwalletTransactionDataStore = mEwalletTransactionDataStore;
    }

    public void setStatus(Status status){
        this.status = status;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public EncryptionKeyFromServer getEncryptionKey() {
        return mEncryptionKey;
    }

    public void setEncryptionKey(EncryptionKeyFromServer mEncryptionKey) {
        this.mEncryptionKey = mEncryptionKey;
    }

    public List<EwalletPaymentCardObject> getEwalletPaymentCardLists() {
        return mEwalletPaymentCardLists;
    }

    public void setEwalletPaymentCardLists(List<EwalletPaymentCardObject> mEwalletPaymentCardLists) {
        this.mEwalletPaymentCardLists = mEwalletPaymentCardLists;
    }
}
