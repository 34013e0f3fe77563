/*
 * Read-only Gson model: the image and the link are filled from JSON and read through getters, and
 * toString prints both for logs.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * The co-brand banner on the payment method list: its image and where a tap leads.
 */
public class PaymentListPromotionBanner {
    @Expose
    @SerializedName("image")
    private ImageComponent image;

    @Expose
    @SerializedName("clickThroughUrl")
    private String clickThroughUrl;

    public ImageComponent getImage() {
        return image;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    @Override
    public String toString() {
        // Concatenation prints an absent field as null, and the image part comes from
        // ImageComponent's own toString.
        return "PaymentListPromotionBanner{" +
                "image=" + image +
                ", clickThroughUrl='" + clickThroughUrl + '\'' +
                '}';
    }
}
