/*
 * Wraps one page of e-vouchers with its pagination data, and either part may be absent.
 */
package com.talterio.android.hktvmall.bg.model.promotion

import com.talterio.android.hktvmall.bg.model.HKTVPagination
import kotlinx.serialization.Serializable

@Serializable
data class EVoucherPaging(
    val ecoupon: List<EVoucherDto>?,
    val pagination: HKTVPagination?
)
