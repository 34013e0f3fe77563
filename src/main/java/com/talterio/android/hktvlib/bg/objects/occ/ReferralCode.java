/*
 * Holds a user's referral code with its banner, messages, last update text and successful count.
 * Two helper methods read through the nested banner and return "" in place of a missing banner, so
 * callers need fewer null checks.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReferralCode {
    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("banner")
    public ReferralCodeBanner banner;

    @Expose
    @SerializedName("shareMessage")
    public String shareMsg;

    @Expose
    @SerializedName("errorMessage")
    public String errorMsg;

    @Expose
    @SerializedName("successfulRemarks")
    public String successRemarks;

    @Expose
    @SerializedName("lastUpdateDate")
    public String lastUpdateDate;

    @Expose
    @SerializedName("successfulCount")
    public int successfulCount;

    /**
     * Follows banner, then image, then url. It returns "" when the banner or its image is null,
     * but returns image.url as stored, which may itself be null.
     */
    public String getBannerUrl() {
        // Reads the field once into a local, and the null check and the later use both work on
        // that value.
        ReferralCodeBanner banner = this.banner;
        if (banner != null) {
            ImageComponent image = banner.image;
            if (image != null) {
                return image.url;
            }
        }
        return "";
    }

    public String getName() {
        // Returns "" only when the banner is missing. When a banner is present, its name is
        // returned as is, even if it is null.
        return banner == null ? "" : banner.name;
    }
}
