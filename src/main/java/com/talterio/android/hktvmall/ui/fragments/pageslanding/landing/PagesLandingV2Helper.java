package com.talterio.android.hktvmall.ui.fragments.pageslanding.landing;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

/**
 * Checks whether the signed-in user belongs to a configured customer group, which gates each
 * landing variant.
 */
public final class PagesLandingV2Helper {

    public static final PagesLandingV2Helper INSTANCE = new PagesLandingV2Helper();
    public static final int $stable = 0;

    private PagesLandingV2Helper() {
    }

    /**
     * Each check below reads the current token, so the result can change after a login or logout,
     * and callers should not cache it.
     */
    public final boolean isDealsPatAccount() {
        return TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.PAT_PAGE_LANDING_V2_DEALS);
    }

    public final boolean isFinancePatAccount() {
        return TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.PAT_PAGE_LANDING_V2_FINANCE);
    }

    public final boolean isGadgetsAndElectronicsPatAccount() {
        return TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.PAT_PAGE_LANDING_V2_GADGETS_AND_ELECTRONICS);
    }

    /**
     * Unlike the others, this one uses the live street customer group rather than a landing v2
     * key.
     */
    public final boolean isLiveStreetPatAccount() {
        return TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.LIVE_STREET_CUSTOMER_GROUP);
    }
}
