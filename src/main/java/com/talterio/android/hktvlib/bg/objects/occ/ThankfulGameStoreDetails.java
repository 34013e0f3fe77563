package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Object for Thankful Game Store Details.
 *
 */
public class ThankfulGameStoreDetails {

    //region Class Members
    @Expose
    @SerializedName(value = "storeId")
    protected String mStoreId;

    /**
     * Each flagged field is filled from the JSON key named in its annotation. Renaming the Java
     * field is harmless, but changing the annotation value breaks the mapping.
     */
    @Expose
    @SerializedName(value = "storeName")
    protected String mStoreName;

    @Expose
    @SerializedName(value = "storeImage")
    protected String mStoreImage;

    @Expose
    @SerializedName(value = "storePromotion")
    protected String mStorePromotion;

    @Expose
    @SerializedName(value = "storeClickThrough")
    protected String mStoreClickThrough;

    /**
     * The key is spelled "storeBranchs" and must match the response exactly. This list has no
     * default and stays null when the key is absent.
     */
    @Expose
    @SerializedName(value = "storeBranchs")
    protected List<ThankfulGameBranchDetails> mBranchsList;
    //#endregion

    /**
     * Getter - Branches List of the Store.
     * @return {@link #mBranchsList}
     */
    public List<ThankfulGameBranchDetails> getBranchsList() {
        // Returns the stored list itself, so changes made by the caller are seen by this object.
        return mBranchsList;
    }

    /**
     * Getter - Click through URL for the Store.
     * @return {@link #mStoreClickThrough}
     */
    public String getStoreClickThrough() {
        return mStoreClickThrough;
    }

    /**
     * Getter - Store ID.
     * @return {@link #mStoreId}
     */
    public String getStoreId() {
        return mStoreId;
    }

    /**
     * Getter - Image URL of Store.
     * @return {@link #mStoreImage}
     */
    public String getStoreImage() {
        return mStoreImage;
    }

    /**
     * Getter - Store Name.
     * @return {@link #mStoreName}
     */
    public String getStoreName() {
        return mStoreName;
    }

    /**
     * Getter - Store Promotion content.
     * @return {@link #mStorePromotion}
     */
    public String getStorePromotion() {
        return mStorePromotion;
    }

    /**
     * Setter - Branch List of the Store.
     * @param pBranchsList {@link #mBranchsList}
     */
    public void setBranchsList(List<ThankfulGameBranchDetails> pBranchsList) {
        // Keeps the caller's list reference as is; null is accepted.
        mBranchsList = pBranchsList;
    }

    /**
     * Setter - Click through URL for the Store.
     * @param pStoreClickThrough {@link #mStoreClickThrough}
     */
    public void setStoreClickThrough(String pStoreClickThrough) {
        mStoreClickThrough = pStoreClickThrough;
    }

    /**
     * Setter - Store ID.
     * @param pStoreId {@link #mStoreId}
     */
    public void setStoreId(String pStoreId) {
        mStoreId = pStoreId;
    }

    /**
     * Setter - Image URL of the Store.
     * @param pStoreImage {@link #mStoreImage}
     */
    public void setStoreImage(String pStoreImage) {
        mStoreImage = pStoreImage;
    }

    /**
     * Setter - Name of the Store
     * @param pStoreName {@link #mStoreName}
     */
    public void setStoreName(String pStoreName) {
        mStoreName = pStoreName;
    }

    /**
     * Setter - Promotion on the Store
     * @param pStorePromotion {@link #mStorePromotion}
     */
    public void setStorePromotion(String pStorePromotion) {
        mStorePromotion = pStorePromotion;
    }
}
