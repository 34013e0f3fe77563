package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.StoreVoucherDetail;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * Object for Voucher.
 *
 */
public class VoucherContent {

    //region Class Members
    @Expose
    @SerializedName(value = "promotedSkuImage")
    public List<String> mPromotedSkuDisplayImage = new ArrayList<>();

    /**
     * Only mPromotedSkuDisplayImage is public; the other members are reached through accessors.
     */
    @Expose
    @SerializedName(value = "store")
    protected HKTVStoreObject mStoreObject;

    @Expose
    @SerializedName(value = "voucher")
    protected StoreVoucherDetail mStoreVoucherDetail;

    /**
     * Starts empty, but setPromotedSkus can replace it with null.
     */
    @Expose
    @SerializedName(value = "promotedSkus")
    protected List<PromotedSku> mPromotedSkus = new ArrayList<>();
    //#endregion

    /**
     * Getter - Images to show on Promoted SKUs.
     * @return {@link #mPromotedSkuDisplayImage}
     */
    public List<String> getPromotedSkuDisplayImage() {
        // This image list has no setter and is exposed directly, so it is changed only in place or
        // by deserialization.
        return mPromotedSkuDisplayImage;
    }

    /**
     * Getter - List of {@link PromotedSku} Objects.
     * @return {@link #mPromotedSkus}
     */
    public List<PromotedSku> getPromotedSkus() {
        return mPromotedSkus;
    }

    /**
     * Getter - HKTV Store Object.
     * @return {@link #mStoreObject}
     */
    public HKTVStoreObject getStoreObject() {
        return mStoreObject;
    }

    /**
     * Getter - {@link StoreVoucherDetail} Object.
     * @return {@link #mStoreVoucherDetail}
     */
    public StoreVoucherDetail getStoreVoucherDetail() {
        return mStoreVoucherDetail;
    }

    /**
     * Setter - List of {@link PromotedSku}.
     * @param pPromotedSkus {@link #mPromotedSkus}
     */
    public void setPromotedSkus(List<PromotedSku> pPromotedSkus) {
        // Replaces the list reference; passing null makes getPromotedSkus return null.
        mPromotedSkus = pPromotedSkus;
    }

    /**
     * Setter - {@link HKTVStoreObject} Object.
     * @param pStoreObject {@link #mStoreObject}
     */
    public void setStoreObject(HKTVStoreObject pStoreObject) {
        mStoreObject = pStoreObject;
    }

    /**
     * Setter - {@link StoreVoucherDetail} Object.
     * @param pStoreVoucherDetail {@link #mStoreVoucherDetail}
     */
    public void setStoreVoucherDetail(StoreVoucherDetail pStoreVoucherDetail) {
        mStoreVoucherDetail = pStoreVoucherDetail;
    }
}
