/*
 * Category promotion banner whose title, details and icon are served through PDPPromotionInterface
 * as a CATEGORY_PROMO. When no reference id is set, the alt text stands in for it.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.common.PDPPromotionInterface;

public class CategoryPromotionBanner implements PDPPromotionInterface {
    public String  backgroundColor;
    public String  bannerUrl;
    private String alt;
    private String mMabsRefId;
    public String  iconUrl;
    public String  promoTitle;
    public String  promoDetails;
    public String  category;
    public String  tcLink;
    public String  imageUrl;

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getMabsRefId() {
        // A null or empty mMabsRefId yields alt, which may itself be null.
        return TextUtils.isEmpty(mMabsRefId) ? alt : mMabsRefId;
    }

    public void setMabsRefId(String mabsRefId) {
        this.mMabsRefId = mabsRefId;
    }

    /**
     * Reports only whether the raw id is set, so it can be false while getMabsRefId still returns
     * alt.
     */
    public boolean isMabsRefid() {
        return !TextUtils.isEmpty(mMabsRefId);
    }

    @Override
    public String getCode() {
        // For category "1234" this gives "::category:1234"; a null category gives
        // "::category:null".
        return String.format("::category:%s", category);
    }

    @Override
    public String getName() {
        return promoTitle;
    }

    @Override
    public String getShortDescription() {
        return promoDetails;
    }

    @Override
    public String getDescription() {
        return promoDetails;
    }

    @Override
    public String getImageUrl() {
        // Serves iconUrl; imageUrl and bannerUrl are not used anywhere in this class.
        return iconUrl;
    }

    @Override
    public String getImageCode() {
        return null;
    }

    @Override
    public boolean isFreeGift() {
        return false;
    }

    @Override
    public PromotionType getPromoType() {
        return PromotionType.CATEGORY_PROMO;
    }

}
