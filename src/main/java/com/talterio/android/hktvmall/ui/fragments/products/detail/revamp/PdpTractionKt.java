package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp;

/**
 * Tracking constants for PDP.
 */
public final class PdpTractionKt {
    /**
     * Shared so that every PDP event uses the same category string.
     */
    public static final String pdpGaCategoryId = "pdp"; // Use this id for category of GTM/FireBase
    private static final String eventCategoryPdp = pdpGaCategoryId;
    /**
     * The category used for mainland price events, kept separate from the PDP category.
     */
    private static final String eventCategoryMsp = "mainlandprice";
    /** promotion creative name for pdp */
    private static final String promo_CreativeName = "pdp_promotion_banner";
    /** promotion creative name for pdp - popup */
    private static final String promo_CreativeName_PopUp = "pdp_promotion_banner_pop_up";
    /** Prefix for similar product recommendations */
    private static final String prefix_similar = "pdp_similar_product";
    /** Prefix for same store recommendations */
    private static final String prefix_sameStore = "pdp_same_store_recommendations";

}
