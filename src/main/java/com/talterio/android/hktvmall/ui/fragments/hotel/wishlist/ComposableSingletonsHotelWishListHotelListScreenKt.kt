/*
 * Renders the hotel wish-list hotel list screen with fixed sample data, as a composable lambda.
 * Three HotelBrief entries are built; they differ only in their id, which runs H0000, H0001 and
 * H0002, and all share one Tokyo hotel's details and a single price markup. The check-in and
 * check-out times are taken from the clock as epoch milliseconds one day apart. They are not
 * remembered, so they are read again on each recomposition. The screen receives a search term, a
 * UiState holding the paging flow, the dates and pax data, and three no-op callbacks.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import com.talterio.android.hktvmall.bg.hotel.model.HotelBrief
import com.talterio.android.hktvmall.bg.hotel.model.HotelPriceMarkup
import com.talterio.android.hktvmall.bg.hotel.model.MallDollarRebate
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import java.math.BigDecimal
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.flowOf

/**
 * Keeps the preview lambda in a field, so a single instance of it is created and reused.
 */
object ComposableSingletonsHotelWishListHotelListScreenKt {

    // Hotel list screen filled with three sample hotels that are fully loaded
    internal val hotelListScreenPreview: @Composable () -> Unit = {
        val hotels = remember {
            // flowOf emits this one PagingData and then completes. All three LoadStates are
            // NotLoading(true), for refresh, prepend and append, so the list reports that nothing
            // is left to load at either end and shows just the three items. The remember block
            // keeps the same flow across recompositions.
            flowOf(
                PagingData.from(
                    List(3) { index ->
                        HotelBrief(
                            "H000$index",
                            "ホテルニューオータニ",
                            "13",
                            "東京都",
                            "1301",
                            "千代田区",
                            "130101",
                            "永田町・国会議事堂",
                            "2.5",
                            "35.6785",
                            "139.7528",
                            "25000",
                            "121.2",
                            HotelPriceMarkup("H000$index", 121.2.toBigDecimal(), BigDecimal.valueOf(1500L)),
                            listOf("https://example.com/hotel1.jpg"),
                            "Yes",
                            MallDollarRebate("15"),
                            "12000",
                            null
                        )
                    },
                    LoadStates(LoadState.NotLoading(true), LoadState.NotLoading(true), LoadState.NotLoading(true))
                )
            )
        }
        val checkInMillis = ZonedDateTime.now().toInstant().toEpochMilli()
        val checkOutMillis = ZonedDateTime.now().plusDays(1L).toInstant().toEpochMilli()
        val hotelDateData = HotelDateData(checkInMillis, checkOutMillis)
        HotelWishListHotelListScreen(
            "東京",
            HotelWishListHotelListUiState(
                false,
                false,
                hotels,
                emptyList(),
                hotelDateData,
                HotelPaxData(1, 2, 0, emptyList()),
                HotelDestinationData()
            ),
            {},
            {},
            {},
            Modifier.fillMaxSize()
        )
    }
}
