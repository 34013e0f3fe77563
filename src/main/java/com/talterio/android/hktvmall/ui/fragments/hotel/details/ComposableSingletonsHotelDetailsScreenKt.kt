/*
 * Keeps reusable composable content as shared values, each created once when the object is first
 * used. One value is a lazy-list item for the empty room case, with a 12 dp gap below it. Another
 * fills the hotel details screen with mock state, an empty event flow and no-op callbacks. A third
 * places that screen on a white surface.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room.RoomEmptyState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.MockDisplayModel
import kotlinx.coroutines.flow.flowOf

object ComposableSingletonsHotelDetailsScreenKt {

    // List item shown when there is no room option, followed by a gap
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        RoomEmptyState()
        Spacer(modifier = Modifier.height(12.dp))
    }

    // Details screen filled with mock data, with no-op callbacks
    internal val `lambda-2`: @Composable () -> Unit = {
        HotelDetailsScreen(
            uiState = MockDisplayModel.mockHotelDetailsUiState,
            uiEvent = flowOf(),
            onAction = {},
            onNavigationAction = {}
        )
    }

    /**
     * Wraps the mock screen in a Surface that fills all available space. The surface paints a
     * white background behind the whole screen.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.White,
            content = `lambda-2`
        )
    }
}
