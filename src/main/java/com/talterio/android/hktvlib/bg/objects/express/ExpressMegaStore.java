/*
 * Mega store entry of ExpressOnMallStoreConfig's megaStoreList. It adds store and district names
 * in Chinese and English to the coordinates and distance inherited from ExpressStore. Each name
 * field maps to a JSON key of the same name through Gson and is read and written only through
 * plain accessors.
 */
package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.Expose;

public class ExpressMegaStore extends ExpressStore {

    @Expose
    private String storeNameZh;

    @Expose
    private String storeNameEn;

    @Expose
    private String districtNameZh;

    @Expose
    private String districtNameEn;

    public String getDistrictNameEn() {
        return districtNameEn;
    }

    public String getDistrictNameZh() {
        return districtNameZh;
    }

    public String getStoreNameEn() {
        return storeNameEn;
    }

    public String getStoreNameZh() {
        return storeNameZh;
    }

    public void setDistrictNameEn(String districtNameEn) {
        this.districtNameEn = districtNameEn;
    }

    public void setDistrictNameZh(String districtNameZh) {
        this.districtNameZh = districtNameZh;
    }

    public void setStoreNameEn(String storeNameEn) {
        this.storeNameEn = storeNameEn;
    }

    public void setStoreNameZh(String storeNameZh) {
        this.storeNameZh = storeNameZh;
    }

    /**
     * Lists only its own four names, as the food store version does; call the ExpressStore getters
     * to see the coordinates and distance.
     */
    @Override
    public String toString() {
        return "ExpressMegaStore{" +
                "storeNameZh='" + storeNameZh + '\'' +
                ", storeNameEn='" + storeNameEn + '\'' +
                ", districtNameZh='" + districtNameZh + '\'' +
                ", districtNameEn='" + districtNameEn + '\'' +
                '}';
    }
}
