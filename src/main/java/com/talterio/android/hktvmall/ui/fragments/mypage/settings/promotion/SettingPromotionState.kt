package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion

import com.talterio.android.hktvmall.bg.model.promotion.CouponCode
import paging.Paging

/**
 * All paging fields start null, so null means no page has been loaded yet, unlike an empty result.
 */
data class SettingPromotionState(
    val selectedTabIndex: Int = 0,
    val availableCouponCodePaging: Paging? = null,
    val unavailableCouponCodePaging: Paging? = null,
    val everutsCouponCodeList: List<CouponCode>? = null,
    val eVoucherPaging: Paging? = null,
    val giftVoucherPaging: Paging? = null
)
