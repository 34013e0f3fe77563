/*
 * Adds zone details to the sku promotion fields; isZone is primitive and reads false until set.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class GadgetSkuPromotion extends LandingCommonSkuList {
    public String url;
    public String name;
    public String description;
    public int totalNumOfPromotion;
    public boolean isZone;
    public String zoneName;

    @Override
    public String toString() {
        // Prints only name, so promotions with the same name look alike in logs.
        return "GadgetSkuPromotion{" +
                "name='" + name + '\'' +
                '}';
    }
}
