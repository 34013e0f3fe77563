package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard;

import com.talterio.android.hktvmall.R;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Each row style pairs a title string with a title colour.
 */
public final class ProductSupplementaryRowStyles {
    public static final int $stable = 0;

    public static final ProductSupplementaryRowStyles INSTANCE = new ProductSupplementaryRowStyles();

    /**
     * The trailing 4 and null mean the default value is used for the optional parameter that
     * follows the boolean.
     */
    private static final ProductSupplementaryRowStyle DeliveryInfo = new ProductSupplementaryRowStyle(R.string.pdp_revamp_delivery_info, ColorKt.Color(4283914071L), false, 4, null);

    private static final ProductSupplementaryRowStyle PrimaryCategory = new ProductSupplementaryRowStyle(R.string.pdp_revamp_product_category, ColorKt.Color(4283914071L), false, 4, null);

    private static final ProductSupplementaryRowStyle Leaderboard = new ProductSupplementaryRowStyle(R.string.pdp_revamp_leaderboard, ColorKt.Color(4289160968L), false, 4, null);

    /**
     * This is the only style that passes no default mask, so every argument is given explicitly.
     */
    private static final ProductSupplementaryRowStyle ProductSearchCode = new ProductSupplementaryRowStyle(R.string.pdp_revamp_product_search_code, ColorKt.Color(4280032293L), false, null);

    private static final ProductSupplementaryRowStyle Returns = new ProductSupplementaryRowStyle(R.string.pdp_revamp_product_return_arrangement, ColorKt.Color(4280032293L), false, 4, null);

    /**
     * StoreTnc reuses the second delivery-info tab string as its title.
     */
    private static final ProductSupplementaryRowStyle StoreTnc = new ProductSupplementaryRowStyle(R.string.pdp_revamp_delivery_info_tab_2, ColorKt.Color(4280032293L), false, 4, null);

    private ProductSupplementaryRowStyles() {
    }

    public final ProductSupplementaryRowStyle getDeliveryInfo() {
        return DeliveryInfo;
    }

    public final ProductSupplementaryRowStyle getLeaderboard() {
        return Leaderboard;
    }

    public final ProductSupplementaryRowStyle getPrimaryCategory() {
        return PrimaryCategory;
    }

    public final ProductSupplementaryRowStyle getProductSearchCode() {
        return ProductSearchCode;
    }

    public final ProductSupplementaryRowStyle getReturns() {
        return Returns;
    }

    public final ProductSupplementaryRowStyle getStoreTnc() {
        return StoreTnc;
    }
}
