/*
 * Serializable page of paid gift vouchers with its pagination, where either field may be null.
 */
package com.talterio.android.hktvmall.bg.model.promotion

import com.talterio.android.hktvmall.bg.model.HKTVPagination
import kotlinx.serialization.Serializable

@Serializable
data class GiftVoucherPaging(
    val paidVouchers: List<GiftVoucher>?,
    val pagination: HKTVPagination?,
)
