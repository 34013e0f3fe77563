/*
 * Holds two key strings from the server, "publicKey" and "encryptionPk", which Gson reads through
 * the exposed fields. It is Serializable, and since no serialVersionUID is declared, the runtime
 * derives one from the class shape, so changing the fields can stop older serialized copies from
 * reading back.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The encryption key from the server.
 */
public class EncryptionKeyFromServer implements Serializable {

    /**
     * Kept exactly as the string that arrives; nothing in this class decodes it.
     */
    @Expose
    @SerializedName("publicKey")
    private String mEncodedPublicKeyString;
    @Expose
    @SerializedName("encryptionPk")
    private String mEncryptionPk;

    /**
     * An empty no-argument constructor; the fields stay null until deserialization or the setters
     * fill them.
     */
    public EncryptionKeyFromServer() {
        ;
    }

    public String getEncodedPublicKeyString() {
        return mEncodedPublicKeyString;
    }

    public String getEncryptionPk() {
        return mEncryptionPk;
    }

    public void setEncodedPublicKeyString(String mEncodedPublicKeyString) {
        this.mEncodedPublicKeyString = mEncodedPublicKeyString;
    }

    public void setEncryptionPk(String mEncryptionPk) {
        this.mEncryptionPk = mEncryptionPk;
    }

}
