/*
 * Maps one voucher's JSON fields onto public fields through Gson. The store data nests as voucher,
 * then MyAccountVoucherDetailStore, then MyAccountVoucherStoreLogos, and each level is null when
 * its key is absent.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class MyAccountVoucherDetail {
    @Expose
    @SerializedName("clickThroughUrl")
    public String mClickThroughUrl;

    @Expose
    @SerializedName("store")
    public MyAccountVoucherDetailStore mStore;

    @Expose
    @SerializedName("voucherCode")
    public String mVoucherCode;

    @Expose
    @SerializedName("voucherDesc")
    public String mVoucherDesc;

    /**
     * The remain and total counts are primitive ints, so both read 0 when their keys are missing.
     */
    @Expose
    @SerializedName("voucherRemain")
    public int mVoucherRemain;

    @Expose
    @SerializedName("voucherStatus")
    public String mVoucherStatus;

    @Expose
    @SerializedName("voucherTnc")
    public String mVoucherTnc;

    @Expose
    @SerializedName("voucherTncTerms")
    public String mVoucherTncTerms;

    @Expose
    @SerializedName("voucherTncTermsUrl")
    public String mVoucherTncTermsUrl;

    @Expose
    @SerializedName("voucherName")
    public String mVoucherName;

    @Expose
    @SerializedName("voucherTotal")
    public int mVoucherTotal;

    /**
     * The valid date arrives already formatted as a string and is kept without parsing.
     */
    @Expose
    @SerializedName("voucherValidDateFormatted")
    public String mVoucherValidDateFormatted;

}
