/*
 * Adds to OCCProduct a flag, false by default, that marks the product as an advertisement.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OCCProductWithAds extends OCCProduct {

    private boolean isAds = false;

    public boolean getIsAds() {
        return isAds;
    }

    public void setIsAds(boolean isAds) {
        this.isAds = isAds;
    }

}
