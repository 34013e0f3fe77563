package com.talterio.android.hktvlib.bg.objects;

import java.io.Serializable;
import java.util.ArrayList;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Voucher data. mDisplayCountDownView and mDisplayNewTag carry no serialization annotations, so
 * they are set in code and both default to false.
 */
public class PersonalVoucherDetails implements Serializable {

    @FieldAlias("mabsRefId")
    @SerializationFlags
    private String mabsRefId;

    @FieldAlias("triggerPage")
    @SerializationFlags
    private String triggerPage;

    @FieldAlias("banner")
    @SerializationFlags
    private String mBannerImageUrl;

    @FieldAlias("description")
    @SerializationFlags
    private String mDescription;

    @FieldAlias("productClickThroughLink")
    @SerializationFlags
    private String mProductClickThroughLink;

    @FieldAlias("title")
    @SerializationFlags
    private String mTitle;

    @FieldAlias("clickThroughLink")
    @SerializationFlags
    private String mVoucherClickThroughLink;

    @FieldAlias("voucherCode")
    @SerializationFlags
    private String mVoucherCode;

    @FieldAlias("voucherEndDate")
    @SerializationFlags
    private String mVoucherEndDate;

    /**
     * The end time is stored twice: as a string date and as a long timestamp. Nothing here keeps
     * the two in sync.
     */
    @FieldAlias("voucherEndTimestamp")
    @SerializationFlags
    private long mVoucherEndTimestamp;

    @FieldAlias("products")
    @SerializationFlags
    private ArrayList<VoucherProductDetails> mVoucherProductDetails;

    @FieldAlias("voucherStartDate")
    @SerializationFlags
    private String mVoucherStartDate;

    /**
     * UI state flag, not read from the source data.
     */
    private boolean mDisplayCountDownView;

    private boolean mDisplayNewTag;

    public String getBannerImageUrl() {
        return mBannerImageUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getMabsRefId() {
        return mabsRefId;
    }

    public String getProductClickThroughLink() {
        return mProductClickThroughLink;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getVoucherClickThroughLink() {
        return mVoucherClickThroughLink;
    }

    public String getVoucherCode() {
        return mVoucherCode;
    }

    public String getVoucherEndDate() {
        return mVoucherEndDate;
    }

    public long getVoucherEndTimestamp() {
        return mVoucherEndTimestamp;
    }

    public ArrayList<VoucherProductDetails> getVoucherProductDetails() {
        return mVoucherProductDetails;
    }

    public String getVoucherStartDate() {
        return mVoucherStartDate;
    }

    public boolean isDisplayCountDownView() {
        return mDisplayCountDownView;
    }

    public boolean isDisplayNewTag() {
        return mDisplayNewTag;
    }

    /**
     * Case-insensitive match on triggerPage. A null triggerPage yields false because the call is
     * made on the literal rather than on the field.
     */
    public boolean isNewRegisterCoupon() {
        return "NEW_REGISTER".equalsIgnoreCase(this.triggerPage);
    }

    public void setDisplayCountDownView(boolean mDisplayCountDownView) {
        this.mDisplayCountDownView = mDisplayCountDownView;
    }

    public void setDisplayNewTag(boolean mDisplayNewTag) {
        this.mDisplayNewTag = mDisplayNewTag;
    }

    /**
     * Besides the display flags, this is the only field with a setter. All others come from
     * deserialization.
     */
    public void setMabsRefId(String mabsRefId) {
        this.mabsRefId = mabsRefId;
    }
}
