package com.talterio.android.hktvmall.ui.fragments.pageslanding.landing

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig

/**
 * Checks whether the signed-in user belongs to a configured customer group, which gates each
 * landing variant.
 */
object PagesLandingV2Helper {

    /**
     * Each check below reads the current token, so the result can change after a login or logout,
     * and callers should not cache it.
     */
    fun isDealsPatAccount(): Boolean {
        // The group keys come from HKTVLibHostConfig, so which accounts qualify depends on that
        // configuration.
        return TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.PAT_PAGE_LANDING_V2_DEALS)
    }

    fun isFinancePatAccount(): Boolean {
        return TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.PAT_PAGE_LANDING_V2_FINANCE)
    }

    fun isGadgetsAndElectronicsPatAccount(): Boolean {
        return TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.PAT_PAGE_LANDING_V2_GADGETS_AND_ELECTRONICS)
    }

    /**
     * Unlike the others, this one uses the live street customer group rather than a landing v2
     * key.
     */
    fun isLiveStreetPatAccount(): Boolean {
        // A user in several groups gets true from each matching check; nothing here makes them
        // exclusive.
        return TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.LIVE_STREET_CUSTOMER_GROUP)
    }
}
