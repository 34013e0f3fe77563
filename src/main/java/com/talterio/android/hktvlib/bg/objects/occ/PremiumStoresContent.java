/*
 * Describes one premium store entry: its image slider, the store's name and id, header button text
 * and click-through URL, each read from the JSON key named on it.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class PremiumStoresContent {
    @Expose
    @SerializedName("imageSlider")
    public List<? extends LandingImageComponent> mImageSlider;

    @Expose
    @SerializedName("storeName")
    public String mStoreName;
    @Expose
    @SerializedName("storeId")
    public String mStoreId;
    @Expose
    @SerializedName("storeHeaderBtnText")
    public String mStoreHeaderBtnText;
    @Expose
    @SerializedName("clickThrough")
    public String mClickthroughUrl;
}
