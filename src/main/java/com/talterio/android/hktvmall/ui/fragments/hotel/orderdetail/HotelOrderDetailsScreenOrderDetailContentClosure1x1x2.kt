/*
 * Renders one lazy-list item showing the hotel section of an order's details. It reads the hotel
 * info from the captured UI state and passes four click callbacks, each built around the same
 * action handler.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component.HotelDetailSection
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsAction
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsUiState

/**
 * Holds the state and handler given at construction and acts as a composable lambda taking a
 * LazyItemScope, so it can serve as item content; the scope argument is not used.
 */
@Suppress("ComposableLambdaParameterNaming", "ComposableLambdaParameterPosition")
internal class HotelOrderDetailsScreenOrderDetailContentClosure1x1x2(
    private val uiState: HotelOrderDetailsUiState,
    private val onUIAction: (HotelOrderDetailsAction) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Each callback is remembered with onUIAction as key, so the section receives the same
        // callback instances across recompositions until a different handler arrives.
        HotelDetailSection(
            hotelInfo = uiState.orderDetail.hotelInfo,
            onCallClick = remember(onUIAction) { HotelOrderDetailsScreenOrderDetailContentClosure1x1x2x1x1(onUIAction) },
            onMapClick = remember(onUIAction) { HotelOrderDetailsScreenOrderDetailContentClosure1x1x2x2x1(onUIAction) },
            onGoogleMapClick = remember(onUIAction) { HotelOrderDetailsScreenOrderDetailContentClosure1x1x2x3x1(onUIAction) },
            onNavigateClick = remember(onUIAction) { HotelOrderDetailsScreenOrderDetailContentClosure1x1x2x4x1(onUIAction) },
        )
    }
}
