/*
 * Holds a hotel's summary: prefecture and area codes and names, location, prices, images and fees.
 * toHotelBrief builds one from a HotelItem by copying each same-named field across, and takes
 * priceMarkup from its argument instead.
 */
package com.talterio.android.hktvmall.bg.hotel.model

/**
 * Every field is nullable, so readers must handle missing values; prices, distance and coordinates
 * stay as unparsed strings.
 */
data class HotelBrief(
    val hotelCode: String?,
    val hotelName: String?,
    val prefCode: String?,
    val prefName: String?,
    val area1Code: String?,
    val area1Name: String?,
    val area2Code: String?,
    val area2Name: String?,
    val distanceToCityCenter: String?,
    val latitude: String?,
    val longitude: String?,
    val minPrice: String?,
    val minPriceHKD: String?,
    val priceMarkup: HotelPriceMarkup?,
    val imageURL: List<String>?,
    val freeCancellation: String?,
    val mallDollarRebate: MallDollarRebate?,
    val tax: String?,
    val hotSpringTax: String?
)

/**
 * Passing null for markup leaves priceMarkup null whatever the item holds.
 */
fun HotelItem.toHotelBrief(markup: HotelPriceMarkup?) = HotelBrief(
    hotelCode = hotelCode,
    hotelName = hotelName,
    prefCode = prefCode,
    prefName = prefName,
    area1Code = area1Code,
    area1Name = area1Name,
    area2Code = area2Code,
    area2Name = area2Name,
    distanceToCityCenter = distanceToCityCenter,
    latitude = latitude,
    longitude = longitude,
    minPrice = minPrice,
    minPriceHKD = minPriceHKD,
    priceMarkup = markup,
    imageURL = imageURL,
    freeCancellation = freeCancellation,
    mallDollarRebate = mallDollarRebate,
    tax = tax,
    hotSpringTax = hotSpringTax,
)
