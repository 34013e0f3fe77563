/*
 * Holds one date's rate breakdown decoded from JSON by kotlinx.serialization, with each property
 * bound to a PascalCase key. It carries per-pax and child category A–F rates, taxes, fees, pre-tax
 * prices, per-room totals and markup, most as net and gross pairs. Every value, amounts included,
 * stays a nullable String, so any arithmetic or formatting has to parse it first.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so kotlinx.serialization treats each key as required. A JSON
 * null decodes to null, but a missing key fails decoding unless the Json instance sets
 * explicitNulls = false.
 */
@Serializable
data class NightlyRateNet(
    @SerialName("Date")
    val date: String?,
    @SerialName("PerPaxRateNet")
    val perPaxRateNet: String?,
    @SerialName("PerPaxRateGross")
    val perPaxRateGross: String?,
    @SerialName("PerChildARateNet")
    val perChildARateNet: String?,
    @SerialName("PerChildARateGross")
    val perChildARateGross: String?,
    @SerialName("PerChildBRateNet")
    val perChildBRateNet: String?,
    @SerialName("PerChildBRateGross")
    val perChildBRateGross: String?,
    @SerialName("PerChildCRateNet")
    val perChildCRateNet: String?,
    @SerialName("PerChildCRateGross")
    val perChildCRateGross: String?,
    @SerialName("PerChildDRateNet")
    val perChildDRateNet: String?,
    @SerialName("PerChildDRateGross")
    val perChildDRateGross: String?,
    @SerialName("PerChildERateNet")
    val perChildERateNet: String?,
    @SerialName("PerChildERateGross")
    val perChildERateGross: String?,
    @SerialName("PerChildFRateNet")
    val perChildFRateNet: String?,
    @SerialName("PerChildFRateGross")
    val perChildFRateGross: String?,
    @SerialName("TaxNet")
    val taxNet: String?,
    @SerialName("TaxGross")
    val taxGross: String?,
    @SerialName("Fee")
    val fee: String?,
    @SerialName("HotSpringTax")
    val hotSpringTax: String?,
    @SerialName("PriceWithoutTaxAndFeeNet")
    val priceWithoutTaxAndFeeNet: String?,
    @SerialName("PriceWithoutTaxAndFeeGross")
    val priceWithoutTaxAndFeeGross: String?,
    @SerialName("TotalPerRoomRateNet")
    val totalPerRoomRateNet: String?,
    @SerialName("TotalPerRoomRateGross")
    val totalPerRoomRateGross: String?,
    @SerialName("MarkupType")
    val markupType: String?,
    @SerialName("Markup")
    val markup: String?,
)
