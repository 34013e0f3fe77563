/*
 * Turns a HotelBrief and stay dates into a HotelItemUiState for the search list. Dates are read as
 * local calendar days to count nights and days until check-in. Comma-formatted price strings are
 * parsed, with blank or bad values counting as zero, to derive the average nightly price, the
 * badges and the mall dollar reward.
 */
@file:JvmName("HotelItemUiStateKt")

package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

import com.talterio.android.hktvmall.bg.hotel.model.HotelBrief
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.FilterBadge
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * A past, same-day or null check-in gives 1, and a check-in three days away gives 3.
 */
fun currentBetweenCheckInDate(startDateMillis: Long?, zone: ZoneId = ZoneId.systemDefault()): Int {
    val today = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(zone).toLocalDate()
    if (startDateMillis == null) return 1
    val ci = Instant.ofEpochMilli(startDateMillis).atZone(zone).toLocalDate()
    val n = ChronoUnit.DAYS.between(today, ci).toInt()
    return if (n > 0) n else 1
}

/** Nights = date difference (end exclusive). Never returns 0. */
fun HotelDateData.nights(zone: ZoneId = ZoneId.systemDefault()): Int {
    val s = Instant.ofEpochMilli(startDate).atZone(zone).toLocalDate()
    val e = Instant.ofEpochMilli(endDate).atZone(zone).toLocalDate()
    val n = ChronoUnit.DAYS.between(s, e).toInt()
    // Same-day or reversed dates give 1, so toUiState never divides by zero.
    return if (n > 0) n else 1
}
/**
 * A check-in exactly 150 days ahead does not qualify, but 151 does.
 */
private fun payLaterSupported(daysAhead: Int): Boolean = daysAhead > 150
/**
 * For example, 15 gives a rate of 0.15 and a factor of 1.15.
 */
fun percentFactor(percent: Int): BigDecimal = BigDecimal.ONE.add(percentRate(percent))
fun percentRate(percent: Int): BigDecimal =
    BigDecimal.valueOf(percent.toLong()).movePointLeft(2)
/**
 * For example, "1,234.50" gives 1234.50, while null, blank or unparsable text gives null.
 */
fun String?.toBigDecimalUSOrNull(): BigDecimal? =
    this?.replace(",", "")?.takeIf { it.isNotBlank() }
        ?.let { runCatching { BigDecimal(it) }.getOrNull() }

fun HotelBrief.toUiState(
    dates: HotelDateData,
    favouriteSet: Set<String>?,
): HotelItemUiState {
    val nights = dates.nights()
    val totalPrice = minPriceHKD.toBigDecimalUSOrNull() ?: BigDecimal.ZERO
    // The average is rounded to a whole amount, so 1000 over 3 nights gives 333.
    val avgPrice = totalPrice.divide(
        BigDecimal.valueOf(nights.toLong()),
        0,
        RoundingMode.HALF_UP
    )

    // This is false when hotelCode or the set is null.
    val isFavourite = hotelCode?.let { favouriteSet?.contains(it) } == true
    val daysAhead = currentBetweenCheckInDate(dates.startDate)
    val supportPayLater = payLaterSupported(daysAhead)
    val isFreeCancel = freeCancellation.equals("true", ignoreCase = true)

    val badges = buildList {
        if (isFreeCancel) add(FilterBadge.FreeCancel)
        if (supportPayLater) add(FilterBadge.PayLater)
    }

    val grossAfterTax = minPriceHKD.toBigDecimalUSOrNull() ?: BigDecimal.ZERO
    val hotSpringTax = hotSpringTax.toBigDecimalUSOrNull() ?: BigDecimal.ZERO
    val cityTax = tax.toBigDecimalUSOrNull() ?: BigDecimal.ZERO

    // The result is floored at zero so the reward is never negative; 1000 minus taxes of 50 and
    // 100 leaves 850.
    val grossBeforeTax = (grossAfterTax - hotSpringTax - cityTax).max(BigDecimal.ZERO)
    val rebatePercent =
        (mallDollarRebate?.rebatePercent.toBigDecimalUSOrNull() ?: BigDecimal.ZERO)
    // The rate is kept exact and only the reward is rounded, so 12.5 percent stays 0.125. Example:
    // base 1000 at 12.5 gives a reward of 125.
    val mallDollarReward = grossBeforeTax
        .multiply(rebatePercent.movePointLeft(2))
        .setScale(0, RoundingMode.HALF_UP)

    // The markup price is passed through as is and is null when there is no markup.
    val toQuotePrice = priceMarkup?.markupPrice
    return HotelItemUiState(
        this,
        isFavourite,
        badges,
        nights,
        toQuotePrice,
        avgPrice,
        mallDollarReward,
    )
}
