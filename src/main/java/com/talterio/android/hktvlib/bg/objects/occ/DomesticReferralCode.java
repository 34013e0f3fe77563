/*
 * Holds referral-code content read by Gson, with the banner nested as a ReferralCodeBanner.
 * getName and getBannerUrl read into that banner and return "" when the banner, or its image, is
 * missing.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

public class DomesticReferralCode {
    @Expose
    @SerializedName(value = "title")
    public String referralCodeTitle;
    @Expose
    @SerializedName("codeDesc")
    public String codeDesc;
    @Expose
    @SerializedName("banner")
    public ReferralCodeBanner banner;
    @Expose
    @SerializedName("formattedCode")
    public String personalFormattedCode;
    @Expose
    @SerializedName(value = "shareMsg")
    public String shareMsg;
    @Expose
    @SerializedName(value = "shareDescription")
    public String shareDescription;
    @Expose
    @SerializedName(value = "lastUpdateMsg")
    public String lastUpdateMsg;
    @Expose
    @SerializedName(value = "usageTotalMsg")
    public String usageTotalMsg;
    @Expose
    @SerializedName(value = "tncUrl")
    public String tncUrl;

    public String getName() {
        // A null banner gives "", but a banner whose name is null still returns null.
        return banner == null ? "" : banner.name;
    }

    public String getBannerUrl() {
        // Both the banner and its image are checked before url is read, so neither can throw here;
        // url itself may still be null.
        if (banner != null && banner.image != null) {
            return banner.image.url;
        }
        return "";
    }
}
