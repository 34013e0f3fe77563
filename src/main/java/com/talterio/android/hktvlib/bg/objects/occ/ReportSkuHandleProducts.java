package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * A product line in a handled request.
 */
public class ReportSkuHandleProducts {

    @SerializationFlags
    @FieldAlias("code")
    private String mCode;

    @SerializationFlags
    @FieldAlias("name")
    private String mName;

    @SerializationFlags
    @FieldAlias("image")
    private String mImage;

    @SerializationFlags
    @FieldAlias("packingSpec")
    private String mPackingSpec;

    @SerializationFlags
    @FieldAlias("totalPriceFormatted")
    private String mTotalPriceFormatted;

    @SerializationFlags
    @FieldAlias("unitPriceFormatted")
    private String mUnitPriceFormatted;

    @SerializationFlags
    @FieldAlias("reportReason")
    private String mReportReason;

    /**
     * A primitive int, so a missing quantity reads as 0.
     */
    @SerializationFlags
    @FieldAlias("quantity")
    private int mQuantity;

    /**
     * Kept as a plain string, not as the UserAction enum, so unknown values pass through
     * unchanged.
     */
    @SerializationFlags
    @FieldAlias("action")
    private String mAction;

    public String getAction() {
        return mAction;
    }

    public String getCode() {
        return mCode;
    }

    public String getImage() {
        return mImage;
    }

    public String getName() {
        return mName;
    }

    public String getPackingSpec() {
        return mPackingSpec;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public String getReportReason() {
        return mReportReason;
    }

    public String getTotalPriceFormatted() {
        return mTotalPriceFormatted;
    }

    public String getUnitPriceFormatted() {
        return mUnitPriceFormatted;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPackingSpec(String packingSpec) {
        mPackingSpec = packingSpec;
    }

    public void setQuantity(int quantity) {
        mQuantity = quantity;
    }

    public void setReportReason(String reportReason) {
        mReportReason = reportReason;
    }

    public void setTotalPriceFormatted(String totalPriceFormatted) {
        mTotalPriceFormatted = totalPriceFormatted;
    }

    public void setUnitPriceFormatted(String unitPriceFormatted) {
        mUnitPriceFormatted = unitPriceFormatted;
    }
}
