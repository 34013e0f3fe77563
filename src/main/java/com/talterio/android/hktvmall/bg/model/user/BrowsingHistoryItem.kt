/*
 * Holds one browsing-history entry as a serializable record that pairs store details with rebate,
 * sale and mall-dollar fields and three Joda dates.
 */
package com.talterio.android.hktvmall.bg.model.user

import kotlinx.serialization.Serializable
import org.joda.time.DateTime

/**
 * viewDate is handled by DateTimeSerializer, while issueDate and expireDate are handled by
 * DateSerializer, so the two kinds of date go through different serializers.
 */
@Serializable
data class BrowsingHistoryItem(
    val storeName: String?,
    val status: BrowsingHistoryStatus?,
    val msg: String?,
    @Serializable(with = DateTimeSerializer::class)
    val viewDate: DateTime?,
    @Serializable(with = DateSerializer::class)
    val issueDate: DateTime?,
    @Serializable(with = DateSerializer::class)
    val expireDate: DateTime?,
    val rebateAmount: String?,
    val saleAmount: String?,
    val referenceNo: String?,
    val mallDollarStatus: MallDollarStatus?,
    val orderNo: String?,
    val storeIconUrl: String?,
    val creditType: CreditType?,
    val showButton: Boolean?
)
