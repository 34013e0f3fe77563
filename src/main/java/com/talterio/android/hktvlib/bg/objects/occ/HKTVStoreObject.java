/*
 * Describes one store: its code, name, logo object, click-through link and a reference id, each
 * mapped from the JSON key named in its SerializedName. The setters let code build or change an
 * instance outside deserialization. The logo is a nested HKTVStoreLogo, so reading a logo URL
 * means checking getHKTVStoreLogo for null first.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class HKTVStoreObject {
    @Expose
    @SerializedName("storeCode")
    protected String mStoreCode;

    @Expose
    @SerializedName("storeName")
    protected String mStoreName;

    /**
     * The key "storeLogos" is plural, but it maps to a single HKTVStoreLogo object, not a list.
     */
    @Expose
    @SerializedName("storeLogos")
    protected HKTVStoreLogo mHKTVStoreLogo;

    @Expose
    @SerializedName("storeClickThrough")
    protected String mStoreClickThrough;

    /**
     * Public, unlike the other fields, so it can be set without the setter; the getter and setter
     * names keep the m prefix.
     */
    @Expose
    @SerializedName("mabsRefId")
    public String mMabsRefId;

    public HKTVStoreLogo getHKTVStoreLogo() {
        return mHKTVStoreLogo;
    }

    public String getStoreClickThrough() {
        return mStoreClickThrough;
    }

    public String getStoreCode() {
        return mStoreCode;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public String getmMabsRefId() {
        return mMabsRefId;
    }

    public void setHKTVStoreLogo(HKTVStoreLogo hKTVStoreLogo) {
        this.mHKTVStoreLogo = hKTVStoreLogo;
    }

    public void setStoreClickThrough(String storeClickThrough) {
        this.mStoreClickThrough = storeClickThrough;
    }

    public void setStoreCode(String storeCode) {
        this.mStoreCode = storeCode;
    }

    public void setStoreName(String storeName) {
        this.mStoreName = storeName;
    }

    public void setmMabsRefId(String mabsRefId) {
        this.mMabsRefId = mabsRefId;
    }
}
