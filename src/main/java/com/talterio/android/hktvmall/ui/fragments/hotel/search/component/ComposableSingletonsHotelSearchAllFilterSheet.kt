package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelFacilitiesCatalog
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.RoomFacilitiesCatalog

/**
 * Compose composable singleton implementation lambdas
 */
internal object ComposableSingletonsHotelSearchAllFilterSheetKt {
    /**
     * Each singleton is created once, so recomposition reuses the same lambda instance instead of
     * allocating a new one per call.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = ComposableSingletonsHotelSearchAllFilterSheetKtClosure
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = ComposableSingletonsHotelSearchAllFilterSheetKtClosure2
    internal val lambda_3: @Composable LazyItemScope.() -> Unit = ComposableSingletonsHotelSearchAllFilterSheetKtClosure3
    internal val lambda_4: @Composable RowScope.() -> Unit = ComposableSingletonsHotelSearchAllFilterSheetKtClosure4
    internal val lambda_5: @Composable RowScope.() -> Unit = ComposableSingletonsHotelSearchAllFilterSheetKtClosure5
    internal val lambda_6: @Composable () -> Unit = {
        // Preview-style content: empty catalogs and a default UI state, with no-op callbacks,
        // so the layout renders without real data.
        HotelSearchAllFilterLayout(
            baseHotelCatalog = HotelFacilitiesCatalog(),
            baseRoomCatalog = RoomFacilitiesCatalog(),
            uiState = HotelSearchAllFilterUiState(),
            onApply = ComposableSingletonsHotelSearchAllFilterSheetKtClosure6x1,
            onDismiss = ComposableSingletonsHotelSearchAllFilterSheetKtClosure6x2,
        )
    }
}
