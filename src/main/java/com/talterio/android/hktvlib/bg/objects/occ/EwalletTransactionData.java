package com.talterio.android.hktvlib.bg.objects.occ;

import java.io.Serializable;
import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Response of an e-wallet transaction request, holding the status, the transaction details, the
 * encryption key and the card list.
 */
public class EwalletTransactionData implements Serializable {

    /**
     * Each constant is matched by the lowercase key in its FieldAlias, so a status string the
     * server sends that is not listed here has no constant to map to.
     */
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

        @FieldAlias("invalid_qrcode")
        @SerializationFlags
        INVALID_QRCODE,

        @FieldAlias("unexpected_error")
        @SerializationFlags
        UNEXPECTED_ERROR
    }

    @FieldAlias("status")
    @SerializationFlags
    private Status status;

    @FieldAlias("message")
    @SerializationFlags
    private String message;

    @FieldAlias("transaction")
    @SerializationFlags
    private EwalletTransactionDataStore mEwalletTransactionDataStore;

    @FieldAlias("encryption")
    @SerializationFlags
    private EncryptionKeyFromServer mEncryptionKey;

    /**
     * May be null when the response carries no cards; callers check before iterating.
     */
    @FieldAlias("cardLists")
    @SerializationFlags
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
