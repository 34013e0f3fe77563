package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Referral code details plus its banner; the getters below never return null for a missing banner.
 */
public class ReferralCode {
    @SerializationFlags
    @FieldAlias("code")
    public String code;

    @SerializationFlags
    @FieldAlias("banner")
    public ReferralCodeBanner banner;

    @SerializationFlags
    @FieldAlias("shareMessage")
    public String shareMsg;

    @SerializationFlags
    @FieldAlias("errorMessage")
    public String errorMsg;

    @SerializationFlags
    @FieldAlias("successfulRemarks")
    public String successRemarks;

    @SerializationFlags
    @FieldAlias("lastUpdateDate")
    public String lastUpdateDate;

    @SerializationFlags
    @FieldAlias("successfulCount")
    public int successfulCount;

    /**
     * Copying into a local avoids re-reading the field between the null check and use. Returns ""
     * when the banner or image is missing, but image.url itself may still be null.
     */
    public String getBannerUrl() {
        ReferralCodeBanner banner = this.banner;
        if (banner != null) {
            ImageComponent image = banner.image;
            if (image != null) {
                return image.url;
            }
        }
        return "";
    }

    /**
     * Gives "" only when banner is null; a banner with a null name still yields null.
     */
    public String getName() {
        return banner == null ? "" : banner.name;
    }
}
