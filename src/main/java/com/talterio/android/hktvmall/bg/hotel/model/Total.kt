/*
 * Carries one price total as sixteen nullable strings that kotlinx.serialization fills from JSON,
 * with each PascalCase key mapped to its property by @SerialName. The fields cover every
 * combination of before or after tax, net or gross, with or without discount, and JPY or HKD: 2 ×
 * 2 × 2 × 2 gives 16.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Amounts stay as text with no numeric parsing. No property has a default, so under default Json
 * settings every key must appear in the input, though its value may be null.
 */
@Serializable
data class Total(
    @SerialName("AmountBeforeTaxNetJPY")
    val amountBeforeTaxNetJPY: String?,
    @SerialName("AmountAfterTaxNetJPY")
    val amountAfterTaxNetJPY: String?,
    @SerialName("AmountBeforeTaxNetHKD")
    val amountBeforeTaxNetHKD: String?,
    @SerialName("AmountAfterTaxNetHKD")
    val amountAfterTaxNetHKD: String?,
    @SerialName("AmountBeforeTaxNetDiscountJPY")
    val amountBeforeTaxNetDiscountJPY: String?,
    @SerialName("AmountAfterTaxNetDiscountJPY")
    val amountAfterTaxNetDiscountJPY: String?,
    @SerialName("AmountBeforeTaxNetDiscountHKD")
    val amountBeforeTaxNetDiscountHKD: String?,
    @SerialName("AmountAfterTaxNetDiscountHKD")
    val amountAfterTaxNetDiscountHKD: String?,
    @SerialName("AmountBeforeTaxGrossJPY")
    val amountBeforeTaxGrossJPY: String?,
    @SerialName("AmountAfterTaxGrossJPY")
    val amountAfterTaxGrossJPY: String?,
    @SerialName("AmountBeforeTaxGrossHKD")
    val amountBeforeTaxGrossHKD: String?,
    @SerialName("AmountAfterTaxGrossHKD")
    val amountAfterTaxGrossHKD: String?,
    @SerialName("AmountBeforeTaxGrossDiscountJPY")
    val amountBeforeTaxGrossDiscountJPY: String?,
    @SerialName("AmountAfterTaxGrossDiscountJPY")
    val amountAfterTaxGrossDiscountJPY: String?,
    @SerialName("AmountBeforeTaxGrossDiscountHKD")
    val amountBeforeTaxGrossDiscountHKD: String?,
    @SerialName("AmountAfterTaxGrossDiscountHKD")
    val amountAfterTaxGrossDiscountHKD: String?,
)
