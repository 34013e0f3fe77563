/*
 * Renders the hotel wish-list screen in a bare ComponentActivity under Robolectric. It gets one
 * hotel through a paging flow and a stay from 14 to 17 days ahead, then reads the screen's texts
 * to find the per-night price.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.paging.PagingData
import com.talterio.android.hktvmall.bg.hotel.model.HotelBrief
import com.talterio.android.hktvmall.ui.activities.ComposeScreen
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.createHotelDateData
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The wish list's hotels are priced per night of the stay the list was searched for. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HotelWishListHotelListScreenTest {

    @Test
    fun hotelsArePricedForTheSearchedStay() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val hotel = HotelBrief("H1001", "Harbour Inn", "13", "Tokyo", null, null, null, null, null, null, null,
            null, "3000", null, null, null, null, null, null)
        // Dates count from today, so the stay lies ahead whenever the test runs; check-out is
        // three days after check-in, which makes three nights.
        val checkIn = LocalDate.now().plusDays(14)
        val uiState = HotelWishListHotelListUiState(isLoading = false, hotelPagingDataFlow = MutableStateFlow(PagingData.from(listOf(hotel))),
            hotelDateData = createHotelDateData(checkIn, checkIn.plusDays(3)))

        activity.setContent { HotelWishListHotelListScreen("Tokyo", uiState, {}, {}, {}) }
        // The main looper is paused under Robolectric: idling it runs the queued work, so the
        // screen has composed before its texts are read.
        shadowOf(Looper.getMainLooper()).idle()

        // 3000 for three nights
        assertTrue(ComposeScreen.texts(activity.window.decorView).contains("$1000"))
    }
}
