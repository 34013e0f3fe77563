package com.talterio.android.hktvmall.ui.fragments.pageslanding.landing

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig

object PagesLandingV2Helper {

    fun isDealsPatAccount(): Boolean {
        return TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.PAT_PAGE_LANDING_V2_DEALS)
    }

    fun isFinancePatAccount(): Boolean {
        return TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.PAT_PAGE_LANDING_V2_FINANCE)
    }

    fun isGadgetsAndElectronicsPatAccount(): Boolean {
        return TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.PAT_PAGE_LANDING_V2_GADGETS_AND_ELECTRONICS)
    }

    fun isLiveStreetPatAccount(): Boolean {
        return TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.LIVE_STREET_CUSTOMER_GROUP)
    }
}
