/*
 * Serializable discount record holding before-tax and after-tax amounts as nullable strings and a
 * nested reason.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Discount(
    @SerialName("AmountBeforeTax")
    val amountBeforeTax: String?,
    @SerialName("AmountAfterTax")
    val amountAfterTax: String?,
    @SerialName("DiscountReason")
    val discountReason: DiscountReason?
)
