/*
 * Carries the texts of one store voucher as strings: description, display value, prefix, status,
 * terms and conditions with a terms URL, and a validity date already formatted as text. Each field
 * has a getter and setter pair, and a getter returns null for any field that neither the JSON nor
 * a setter filled.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Voucher text shown for a store. Each protected field is bound to the JSON key in its SerializedName,
 * and subclasses can read the fields directly.
 */
public class StoreVoucherDetail {
    @SerializedName("voucherDesc")
    @Expose
    protected String mVoucherDesc;

    @SerializedName("voucherDisplayValue")
    @Expose
    protected String mVoucherDisplayValue;

    @SerializedName("voucherPrefix")
    @Expose
    protected String mVoucherPrefix;

    /**
     * The status is a free string; nothing in this class checks or limits its values.
     */
    @SerializedName("voucherStatus")
    @Expose
    protected String mVoucherStatus;

    @SerializedName("voucherTnc")
    @Expose
    protected String mVoucherTnc;

    /**
     * voucherTncTerms and voucherTncTermsUrl are separate keys; this class does not tie the URL to
     * the terms text.
     */
    @SerializedName("voucherTncTerms")
    @Expose
    protected String mVoucherTncTerms;

    @SerializedName("voucherTncTermsUrl")
    @Expose
    protected String mVoucherTncTermsUrl;

    /**
     * Held as text rather than a date type, so this class does no date parsing or validation.
     */
    @SerializedName("voucherValidDateFormatted")
    @Expose
    protected String mVoucherValidDateFormatted;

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

    /**
     * Each setter parameter shares its field's name, so the this. prefix is what makes the
     * assignment reach the field instead of the parameter itself.
     */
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
