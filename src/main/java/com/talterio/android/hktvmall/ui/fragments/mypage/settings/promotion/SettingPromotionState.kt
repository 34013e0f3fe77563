/*
 * Holds the promotion settings screen's state as one immutable value: the selected tab, three
 * paged flows of coupon codes and vouchers, and one plain coupon-code list.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion

import com.talterio.android.hktvmall.bg.model.promotion.CouponCode
import com.talterio.android.hktvmall.bg.model.promotion.EVoucher
import com.talterio.android.hktvmall.bg.model.promotion.GiftVoucher
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

/**
 * Every field has a default, so SettingPromotionState() starts at tab index 0 with all sources
 * null, and copy can replace one field while keeping the rest.
 */
data class SettingPromotionState(
    val selectedTabIndex: Int = 0,
    val availableCouponCodePaging: Flow<PagingData<CouponCode>>? = null,
    val unavailableCouponCodePaging: Flow<PagingData<CouponCode>>? = null,
    val everutsCouponCodeList: List<CouponCode>? = null,
    val eVoucherPaging: Flow<PagingData<EVoucher>>? = null,
    val giftVoucherPaging: Flow<PagingData<GiftVoucher>>? = null
)
