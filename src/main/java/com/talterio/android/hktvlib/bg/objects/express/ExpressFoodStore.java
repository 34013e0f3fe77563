/*
 * Food store entry of the config list keyed "gpsRedirectList". It inherits coordinates and a
 * distance value and unit from ExpressStore, and adds location and district names in Chinese and
 * English plus a redirect link. Gson fills the Expose-marked fields by name, and the getters and
 * setters only read and write them.
 */
package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.Expose;

public class ExpressFoodStore extends ExpressStore {

    @Expose
    private String locationNameZh;

    @Expose
    private String locationNameEn;

    @Expose
    private String districtNameZh;

    @Expose
    private String districtNameEn;

    /**
     * Stored and returned as given; nothing here checks its form or whether it is null.
     */
    @Expose
    private String redirectLink;

    public String getLocationNameZh() {
        return locationNameZh;
    }

    public String getLocationNameEn() {
        return locationNameEn;
    }

    public String getDistrictNameZh() {
        return districtNameZh;
    }

    public String getDistrictNameEn() {
        return districtNameEn;
    }

    public void setLocationNameZh(String locationNameZh) {
        this.locationNameZh = locationNameZh;
    }

    public void setLocationNameEn(String locationNameEn) {
        this.locationNameEn = locationNameEn;
    }

    public void setDistrictNameZh(String districtNameZh) {
        this.districtNameZh = districtNameZh;
    }

    public void setDistrictNameEn(String districtNameEn) {
        this.districtNameEn = districtNameEn;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public void setRedirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }

    /**
     * Prints only the five fields declared here, so the inherited coordinates and distance do not
     * appear; a null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "ExpressFoodStore{" +
                "locationNameZh='" + locationNameZh + '\'' +
                ", locationNameEn='" + locationNameEn + '\'' +
                ", districtNameZh='" + districtNameZh + '\'' +
                ", districtNameEn='" + districtNameEn + '\'' +
                ", redirectLink='" + redirectLink + '\'' +
                '}';
    }
}
