/*
 * Holds the premium stores section as three JSON-mapped fields: a list of store entries, a banner
 * image and a "more" click-through link. The no-argument constructor fills in the list before any
 * JSON values are applied.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class PremiumStores {
    @Expose
    @SerializedName("premiumStoreContents")
    public List<PremiumStoresContent> mPremiumStoresContents;
    @Expose
    @SerializedName("bannerImage")
    public ImageComponent mPremiumStoreBanner;
    @Expose
    @SerializedName("moreClickThrough")
    public String mMoreClickthrough;

    /**
     * The store list starts empty, so it stays an empty list rather than null when the JSON has no
     * premiumStoreContents key.
     */
    public PremiumStores() {
        mPremiumStoresContents = new ArrayList<>();
    }
}
