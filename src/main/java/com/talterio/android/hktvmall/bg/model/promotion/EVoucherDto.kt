/*
 * Holds one e-voucher as decoded by kotlinx.serialization. Every field is nullable, and product
 * and details stay raw JSON until toEVoucher parses them.
 */
package com.talterio.android.hktvmall.bg.model.promotion

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class EVoucherDto(
    val code: String?,
    val redeemCode: String?,
    val entryPrice: String?,
    val expired: Boolean?,
    val expiryDate: String?,
    val reservable: Boolean?,
    val reserved: Boolean?,
    val redeemed: Boolean?,
    val cancelled: Boolean?,
    val product: JsonElement?,
    val details: JsonElement?
)
