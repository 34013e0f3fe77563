/*
 * Lays out the hotel search section of a pages landing. An optional banner image is cropped to
 * fill the box, and a header and a white rounded search form are stacked over it. The form gets a
 * HotelSearchFormUiState built fresh on each composition from four fields of HotelLandingUiState.
 * Its destination, calendar, pax and search taps go straight to the caller's lambdas, so this
 * layout holds no state of its own.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelLandingHeader
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelSearchForm
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelSearchFormUiState
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2Section
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelLandingUiState

/**
 * The hotel search section of a pages landing: the section's background banner behind its title
 * and subtitle (below the status bar) and the search form over the hotel landing state, whose
 * destination, date and guest fields and search button call the given actions.
 */
@Composable
fun HotelSearchBackgroundLayout(
    modifier: Modifier = Modifier,
    statusBarTopPadding: Dp,
    section: PagesLandingV2Section.HotelHotSearchSection,
    uiState: HotelLandingUiState,
    onSearchButtonClick: () -> Unit,
    onDestinationButtonClick: () -> Unit,
    onDateButtonClick: () -> Unit,
    onPaxButtonClick: () -> Unit,
) {
    // The Box sizes itself to the column. The image uses matchParentSize, so it covers exactly
    // that area and never makes the section taller.
    Box(modifier = modifier) {
        // With no banner the section keeps its content on the page background.
        section.searchItem?.backgroundBanner?.url?.takeIf { it.isNotEmpty() }?.let { url ->
            AsyncImage(
                model = OCCUtils.getImageLink(url),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // Top padding adds the status bar height to 16dp: with a 24dp status bar, the header
        // starts 40dp from the top while the banner still reaches under the bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = statusBarTopPadding + 16.dp, start = 16.dp, end = 16.dp, bottom = 16.dp)
        ) {
            HotelLandingHeader(data = section)
            Spacer(Modifier.height(16.dp))
            // Only date, destination, pax and isDestinationHidden are copied across, so no other
            // landing state reaches the form.
            HotelSearchForm(
                HotelSearchFormUiState(
                    hotelDateData = uiState.hotelDateData,
                    hotelDestinationData = uiState.hotelDestinationData,
                    hotelPaxData = uiState.hotelPaxData,
                    isDestinationHidden = uiState.isDestinationHidden,
                ),
                Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                onSearchClick = onSearchButtonClick,
                onDestinationClick = onDestinationButtonClick,
                onCalendarClick = onDateButtonClick,
                onPaxClick = onPaxButtonClick,
            )
        }
    }
}
