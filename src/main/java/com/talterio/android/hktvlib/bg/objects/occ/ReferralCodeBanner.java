/*
 * Holds a referral banner's display name, click-through URL and image, each read from the JSON key
 * named on it.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReferralCodeBanner {
    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("clickThroughUrl")
    public String clickThroughUrl;

    @Expose
    @SerializedName("image")
    public ImageComponent image;
}
