package com.talterio.android.hktvmall.bg.hotel.source

import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvmall.bg.appconfig.HotelBookingAppConfig
import com.talterio.android.hktvmall.bg.hotel.dao.HotelPriceMarkupDao
import com.talterio.android.hktvmall.bg.hotel.model.HotelPriceMarkup
import com.talterio.android.hktvmall.bg.hotel.model.toHotelPriceMarkup
import com.talterio.android.hktvmall.bg.hotel.model.toHotelPriceMarkupEntity
import com.talterio.android.hktvmall.bg.utils.isEqualOrAfter
import com.talterio.android.hktvmall.bg.utils.toZonedDateTime
import com.talterio.android.hktvmall.main.HKTVmallDataStore
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.ranges.random
import kotlinx.coroutines.flow.first

/**
 * Data source for creating, persisting and retrieving randomized hotel price markups.
 *
 * - Each hotel may receive a randomized markup (based on config).
 * - Persisted mappings are stored in the database.
 * - Stored mappings are cleared depending on `HotelBookingAppConfig.markupTtlInHours`.
 */
class HotelPriceMarkupDataSource(
    private val hktvmallDataStore: HKTVmallDataStore,
    private val priceMarkupDao: HotelPriceMarkupDao,
    private val hotelBookingAppConfig: HotelBookingAppConfig?,
) {

    private fun createMarkupAmount(sellingPrice: BigDecimal, stable: Int): BigDecimal? {
        // distinct() collapses equal low and high percentages into one fixed value, and a missing
        // config gives an empty list.
        val markupPercentages = listOfNotNull(hotelBookingAppConfig?.markupLowPercentage, hotelBookingAppConfig?.markupHighPercentage).distinct()

        val percentage = when (markupPercentages.size) {
            1 -> markupPercentages.first()
            0 -> null
            else -> ((markupPercentages.minOrNull() ?: 0)..(markupPercentages.maxOrNull() ?: 0)).random()
        }

        // Example: 199.99 at 3% gives 599.97/100 = 6.00 at scale 2, and setScale(0, CEILING) makes
        // 6. Rounding always goes up to the requested scale.
        return percentage?.let { sellingPrice.multiply(it.toBigDecimal()).divide(100.toBigDecimal(), RoundingMode.HALF_EVEN).setScale(stable, RoundingMode.CEILING) }
    }

    suspend fun getPriceMarkups(hotels: List<HotelPriceMarkup>, stable: Int): List<HotelPriceMarkup> {
        // Skips the expiry check and the database query when there is nothing to look up.
        if (hotels.isEmpty()) {
            return emptyList()
        }
        val now = ServerTimeUtils.getCurrentTimestamp().toZonedDateTime()
        val expiry = HKTVmallHostConfig.hotelBookingAppConfig?.markupTtlInHours?.toLong().let {
            hktvmallDataStore.hotelMarkupAmountMappingCreateTime.first()?.plusHours(it ?: 0L)
        }

        // Stored mappings are cleared once the TTL has passed since their stored creation time,
        // or when no creation time is stored; without a configured TTL, on every call.
        if (expiry == null || now.isEqualOrAfter(expiry)) {
            priceMarkupDao.clear()
            hktvmallDataStore.setHotelPriceMarkupMappingCreateTime(now)
        }

        // Each hotel code is queried only once. If a code repeats, the first stored match is used.
        val fetched = hotels.map { it.hotelCode }.distinct().let { codes -> priceMarkupDao.getByHotelCodes(codes).map { it.toHotelPriceMarkup() } }
        val result = mutableListOf<HotelPriceMarkup>()

        hotels.forEach { hotel ->
            val target = fetched.firstOrNull { it.hotelCode == hotel.hotelCode } ?: run {
                val markupWithPrice = createMarkupAmount(hotel.sellingPrice, stable)
                markupWithPrice?.let { amount -> hotel.copy(markupAmount = amount).also { it.toHotelPriceMarkupEntity().let { priceMarkupDao.upsert(it) } } }
            }
            // Hotels that end up with no markup are dropped, so the result can be shorter than the
            // input.
            target?.let { result.add(it) }
        }

        return result
    }
}
