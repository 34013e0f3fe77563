/*
 * Contract for promotions: a PromotionType, name, code and description strings, an image code and
 * URL, and a free-gift flag.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

public interface PDPPromotionInterface {

    enum PromotionType {
        THRESHOLD_PROMO,
        BUNDLE_PROMO,
        PERFECT_PARTNER_PROMO,
        CATEGORY_PROMO
    }

    PromotionType getPromoType();

    String getName();

    String getCode();

    String getDescription();

    String getShortDescription();

    String getImageCode();

    String getImageUrl();

    boolean isFreeGift();
}
