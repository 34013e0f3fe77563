/*
 * Describes one price; every field is nullable, so values absent from the JSON stay null.
 */
package com.solnobex.android.imagesearch.data.models.search

data class Price(
    val currencyIso: String?,
    val value: Double?,
    val priceType: String?,
    val formattedValue: String?,
    val membershipLevel: String?
)
