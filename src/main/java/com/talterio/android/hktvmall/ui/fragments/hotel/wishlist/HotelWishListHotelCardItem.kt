/*
 * Item content for the wish list's lazy list, reading one HotelBrief from the paged items by
 * index. Indexing LazyPagingItems also reports which position is shown, which drives page loading.
 * Each loaded hotel is turned into card UI state once per item and date pair, with the stay dates
 * converted to epoch milliseconds, and is then drawn by HotelBriefCard. Clicks go back out through
 * two callbacks. The save callback gets the raw HotelBrief and the flipped saved flag, and the
 * open callback gets the hotel code, provided the hotel has one.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.bg.hotel.model.HotelBrief
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.HotelBriefCard
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.toUiState
import java.time.ZonedDateTime

/**
 * Renders one paged wish list row as a hotel card for the given stay dates.
 */
internal class HotelWishListHotelCardItem(
    private val lazyPagingItems: LazyPagingItems<HotelBrief>,
    private val startDate: ZonedDateTime,
    private val endDate: ZonedDateTime,
    private val onSavedClick: (hotel: HotelBrief, isSaved: Boolean) -> Unit,
    private val onClickHotel: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Items that are not loaded yet render nothing
        val item = lazyPagingItems[index] ?: return
        // Keyed on item and the stay dates, so a change to startDate or endDate rebuilds the
        // cached UI state for an item already shown.
        val hotelItem = remember(item, startDate, endDate) {
            // Dates are passed as epoch milliseconds; the zone affects only the instant, so 00:00
            // in UTC+8 gives the same value as 16:00 the day before in UTC.
            val startTimeMillis = startDate.toInstant().toEpochMilli()
            val endTimeMillis = endDate.toInstant().toEpochMilli()
            // The empty set passed here is the second argument to toUiState.
            item.toUiState(HotelDateData(startTimeMillis, endTimeMillis), emptySet())
        }
        // The save toggle sends the opposite of the card's current isSave; the click is dropped
        // when the hotel has no code.
        HotelBriefCard(
            hotelItem,
            { onSavedClick.invoke(item, hotelItem.isSave.not()) },
            { item.hotelCode?.let { onClickHotel.invoke(it) } },
        )
    }
}
