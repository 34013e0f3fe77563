package com.talterio.android.hktvlib.bg.objects;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Voucher text shown for a store. Each protected field is bound to the JSON key in its FieldAlias,
 * and subclasses can read the fields directly.
 */
public class StoreVoucherDetail {
    @FieldAlias("voucherDesc")
    @SerializationFlags
    protected String mVoucherDesc;

    @FieldAlias("voucherDisplayValue")
    @SerializationFlags
    protected String mVoucherDisplayValue;

    @FieldAlias("voucherPrefix")
    @SerializationFlags
    protected String mVoucherPrefix;

    @FieldAlias("voucherStatus")
    @SerializationFlags
    protected String mVoucherStatus;

    @FieldAlias("voucherTnc")
    @SerializationFlags
    protected String mVoucherTnc;

    @FieldAlias("voucherTncTerms")
    @SerializationFlags
    protected String mVoucherTncTerms;

    @FieldAlias("voucherTncTermsUrl")
    @SerializationFlags
    protected String mVoucherTncTermsUrl;

    /**
     * Kept as a preformatted string. No date parsing happens here, so the value is shown exactly
     * as received.
     */
    @FieldAlias("voucherValidDateFormatted")
    @SerializationFlags
    protected String mVoucherValidDateFormatted;

    /**
     * The getters return the raw strings; any field missing from the payload stays null.
     */
    public String getVoucherDesc() {
        return mVoucherDesc;
    }

    public String getVoucherDisplayValue() {
        return mVoucherDisplayValue;
    }

    public String getVoucherPrefix() {
        return mVoucherPrefix;
    }

    public String getVoucherStatus() {
        return mVoucherStatus;
    }

    public String getVoucherTnc() {
        return mVoucherTnc;
    }

    public String getVoucherTncTerms() {
        return mVoucherTncTerms;
    }

    public String getVoucherTncTermsUrl() {
        return mVoucherTncTermsUrl;
    }

    public String getVoucherValidDateFormatted() {
        return mVoucherValidDateFormatted;
    }

    public void setVoucherDesc(String mVoucherDesc) {
        this.mVoucherDesc = mVoucherDesc;
    }

    public void setVoucherDisplayValue(String mVoucherDisplayValue) {
        this.mVoucherDisplayValue = mVoucherDisplayValue;
    }

    public void setVoucherPrefix(String mVoucherPrefix) {
        this.mVoucherPrefix = mVoucherPrefix;
    }

    public void setVoucherStatus(String mVoucherStatus) {
        this.mVoucherStatus = mVoucherStatus;
    }

    public void setVoucherTnc(String mVoucherTnc) {
        this.mVoucherTnc = mVoucherTnc;
    }

    public void setVoucherTncTerms(String mVoucherTncTerms) {
        this.mVoucherTncTerms = mVoucherTncTerms;
    }

    public void setVoucherTncTermsUrl(String mVoucherTncTermsUrl) {
        this.mVoucherTncTermsUrl = mVoucherTncTermsUrl;
    }

    public void setVoucherValidDateFormatted(String mVoucherValidDateFormatted) {
        this.mVoucherValidDateFormatted = mVoucherValidDateFormatted;
    }
}
