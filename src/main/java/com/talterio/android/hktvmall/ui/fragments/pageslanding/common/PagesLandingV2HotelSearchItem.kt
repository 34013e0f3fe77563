/*
 * Adapts the hotel search background layout to a lazy staggered grid item, so an instance of this
 * class is itself the composable item content. It holds the view model, paddings, section and four
 * click callbacks that the landing layout passes in. When invoked, it collects the hotel landing
 * UI state and passes it to HotelSearchBackgroundLayout, together with the section cast to its
 * hotel search type.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.layout.HotelSearchBackgroundLayout
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelLandingViewModel

/**
 * Staggered grid item showing the hotel search background section; draws nothing
 * when no hotel landing view model is available.
 */
internal class PagesLandingV2HotelSearchItem(
    private val hotelLandingViewModel: HotelLandingViewModel?,
    private val staggerGridHorizontalPadding: Dp,
    private val statusBarTopPadding: Dp,
    private val section: PagesLandingV2Section,
    private val onHotelLandingClickSearch: () -> Unit,
    private val onHotelLandingClickDestination: () -> Unit,
    private val onHotelLandingClickDate: () -> Unit,
    private val onHotelLandingClickPax: () -> Unit
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    /**
     * Each click lambda is remembered with its callback as the key, so the layout gets the same
     * lambda instance across recompositions until the caller passes a different callback. The
     * state collection and the remembered lambdas come after the early return, so they exist only
     * while a view model is present.
     */
    @Composable
    override fun invoke(itemScope: LazyStaggeredGridItemScope) {
        // Returning early emits nothing, so the grid item takes no space while the view model is
        // null.
        val vm = hotelLandingViewModel ?: return
        // Collection follows the lifecycle, so state updates stop while the owner is below the
        // started state.
        val hotelLandingUiState by vm.uiState.collectAsStateWithLifecycle()
        // The cast throws unless this item is only used for HotelHotSearchSection.
        HotelSearchBackgroundLayout(
            modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding),
            statusBarTopPadding = statusBarTopPadding,
            section = section as PagesLandingV2Section.HotelHotSearchSection,
            uiState = hotelLandingUiState,
            onSearchButtonClick = remember(onHotelLandingClickSearch) {
                { onHotelLandingClickSearch() }
            },
            onDestinationButtonClick = remember(onHotelLandingClickDestination) {
                { onHotelLandingClickDestination() }
            },
            onDateButtonClick = remember(onHotelLandingClickDate) {
                { onHotelLandingClickDate() }
            },
            onPaxButtonClick = remember(onHotelLandingClickPax) {
                { onHotelLandingClickPax() }
            }
        )
    }
}
