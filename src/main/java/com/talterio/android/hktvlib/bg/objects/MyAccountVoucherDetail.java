package com.talterio.android.hktvlib.bg.objects;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * One voucher as read from the account voucher data. Every field is public and bound by alias; the
 * int counts stay 0 when their keys are absent.
 */
public class MyAccountVoucherDetail {
    @SerializationFlags
    @FieldAlias("clickThroughUrl")
    public String mClickThroughUrl;

    @SerializationFlags
    @FieldAlias("store")
    public MyAccountVoucherDetailStore mStore;

    @SerializationFlags
    @FieldAlias("voucherCode")
    public String mVoucherCode;

    @SerializationFlags
    @FieldAlias("voucherDesc")
    public String mVoucherDesc;

    /**
     * Compare with mVoucherTotal when showing how many are left.
     */
    @SerializationFlags
    @FieldAlias("voucherRemain")
    public int mVoucherRemain;

    @SerializationFlags
    @FieldAlias("voucherStatus")
    public String mVoucherStatus;

    @SerializationFlags
    @FieldAlias("voucherTnc")
    public String mVoucherTnc;

    @SerializationFlags
    @FieldAlias("voucherTncTerms")
    public String mVoucherTncTerms;

    @SerializationFlags
    @FieldAlias("voucherTncTermsUrl")
    public String mVoucherTncTermsUrl;

    @SerializationFlags
    @FieldAlias("voucherName")
    public String mVoucherName;

    @SerializationFlags
    @FieldAlias("voucherTotal")
    public int mVoucherTotal;

    @SerializationFlags
    @FieldAlias("voucherValidDateFormatted")
    public String mVoucherValidDateFormatted;

}
