/*
 * Holds one serializable page of coupon codes, split into available and unavailable lists with
 * separate pagination, plus a JWT string.
 */
package com.talterio.android.hktvmall.bg.model.promotion

import com.talterio.android.hktvmall.bg.model.HKTVPagination
import kotlinx.serialization.Serializable

@Serializable
data class CouponCodePaging(
    val everutsJWT: String?,
    val availableVouchers: List<CouponCode>?,
    val unavailableVouchers: List<CouponCode>?,
    val availableVoucherPagination: HKTVPagination?,
    val unavailableVoucherPagination: HKTVPagination?
)
