package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One hotel of a list response; prices, coordinates and distance stay as unparsed strings.
 */
@Serializable
data class HotelItem(
    @SerialName("HotelCode")
    val hotelCode: String?,
    @SerialName("HotelName")
    val hotelName: String?,
    @SerialName("PrefCode")
    val prefCode: String?,
    @SerialName("PrefName")
    val prefName: String?,
    @SerialName("Area1Code")
    val area1Code: String?,
    @SerialName("Area1Name")
    val area1Name: String?,
    @SerialName("Area2Code")
    val area2Code: String?,
    @SerialName("Area2Name")
    val area2Name: String?,
    @SerialName("DistanceToCityCenter")
    val distanceToCityCenter: String?,
    @SerialName("Latitude")
    val latitude: String?,
    @SerialName("Longitude")
    val longitude: String?,
    @SerialName("MinPrice")
    val minPrice: String?,
    @SerialName("MinPriceHKD")
    val minPriceHKD: String?,
    @SerialName("ImageURL")
    val imageURL: List<String>?,
    @SerialName("FreeCancellation")
    val freeCancellation: String?,
    @SerialName("MallDollarRebate")
    val mallDollarRebate: MallDollarRebate?,
    @SerialName("Tax")
    val tax: String?,
    @SerialName("HotSpringTax")
    val hotSpringTax: String?
)

/**
 * The markup lookup of a listed hotel: its HKD minimum price is the selling price. A hotel
 * without a code or a readable price has none.
 */
fun HotelItem.toHotelPriceMarkup(): HotelPriceMarkup? {
    /**
     * Without a hotel code the markup has no key, so none is made.
     */
    val code = hotelCode ?: return null
    /**
     * An unreadable price, e.g. "1,200" or "", gives no markup instead of a zero price.
     */
    val price = minPriceHKD?.toBigDecimalOrNull() ?: return null
    /**
     * The price stays a BigDecimal, so "1234.50" keeps its exact decimal.
     */
    return HotelPriceMarkup(code, price)
}
