/*
 * Pairs a product with a list position and a mabsRefId, and copies that id onto the product each
 * time the product is read.
 */
package com.talterio.android.hktvlib.bg.objects;

public class AdvertisingProduct {
    private OCCProduct occProductWithAds;

    private int position;

    private String mabsRefId = "";

    public String getMabsRefId() {
        return mabsRefId;
    }

    public OCCProduct getOccProductWithAds() {
        // Writes into the held product itself, so other holders of the same object see the id; an
        // unset product throws NullPointerException here.
        occProductWithAds.setMabsid(getMabsRefId());
        return occProductWithAds;
    }

    public int getPosition() {
        return position;
    }

    public void setMabsRefId(String mabsRefId) {
        this.mabsRefId = mabsRefId;
    }

    public void setOccProductWithAds(OCCProduct occProductWithAds) {
        this.occProductWithAds = occProductWithAds;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
