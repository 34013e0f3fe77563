package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * The coupon code object.
 */
public class CouponCode {
    /**
     * Coupon details as received; all strings may be null when absent.
     */
    @SerializationFlags @FieldAlias("codeDesc")
    public String codeDesc;
    @SerializationFlags @FieldAlias("bannerIv")
    public String bannerIv;
    @SerializationFlags @FieldAlias("title")
    public String title;
    @SerializationFlags @FieldAlias("codeOverlayMsg")
    public String codeOverlayMsg;
    @SerializationFlags @FieldAlias("shareMsg")
    public String shareMsg;
    @SerializationFlags @FieldAlias("formattedCode")
    public String formattedCode;
    @SerializationFlags @FieldAlias("tncUrl")
    public String tncUrl;
    /**
     * Primitive boolean, so a missing key reads as false.
     */
    @SerializationFlags @FieldAlias("isShowOverlay")
    public boolean isShowOverlay;
}
