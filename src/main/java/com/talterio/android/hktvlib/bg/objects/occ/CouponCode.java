/*
 * Holds one coupon's display data from JSON as public fields: texts, a formatted code, a terms URL
 * and an overlay flag that is false when its key is absent.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The coupon code object.
 */
public class CouponCode {
    @Expose @SerializedName("codeDesc")
    public String codeDesc;
    @Expose @SerializedName("bannerIv")
    public String bannerIv;
    @Expose @SerializedName("title")
    public String title;
    @Expose @SerializedName("codeOverlayMsg")
    public String codeOverlayMsg;
    @Expose @SerializedName("shareMsg")
    public String shareMsg;
    @Expose @SerializedName("formattedCode")
    public String formattedCode;
    @Expose @SerializedName("tncUrl")
    public String tncUrl;
    @Expose @SerializedName("isShowOverlay")
    public boolean isShowOverlay;
}
