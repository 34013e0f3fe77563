/*
 * Holds a banner image URL and a click-through URL, each read from its JSON key. The fields are
 * protected and the class has no accessors.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class PremiumStoreBanner {
    @Expose
    @SerializedName("url")
    protected String mBannerImageUrl;

    /**
     * The JSON key is matched exactly as spelled here, so the payload must use this spelling.
     */
    @Expose
    @SerializedName("clickThoughUrl")
    protected String mBannerClickUrl;
}
