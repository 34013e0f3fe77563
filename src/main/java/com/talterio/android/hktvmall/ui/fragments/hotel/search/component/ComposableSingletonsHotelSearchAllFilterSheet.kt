/*
 * Gathers composable lambdas for the hotel all-filter sheet in one object: three LazyItemScope
 * dividers, two RowScope button labels and a preview. Five fields only hold values defined
 * elsewhere. The preview builds HotelSearchAllFilterLayout inline from default-constructed
 * catalogs and a default ui state.
 */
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
    internal val keywordDivider: @Composable LazyItemScope.() -> Unit = HotelSearchAllFilterKeywordDivider
    /**
     * The LazyItemScope receiver lets these dividers be passed straight in as lazy list item
     * content.
     */
    internal val priceDivider: @Composable LazyItemScope.() -> Unit = HotelSearchAllFilterPriceDivider
    internal val hotelFacilitiesDivider: @Composable LazyItemScope.() -> Unit = HotelSearchAllFilterHotelFacilitiesDivider
    /**
     * The RowScope receiver fits row-content slots such as the content of a Material3 Button.
     */
    internal val resetButtonLabel: @Composable RowScope.() -> Unit = HotelSearchAllFilterResetLabel
    internal val showResultButtonLabel: @Composable RowScope.() -> Unit = HotelSearchAllFilterShowResultLabel
    /**
     * Named apply and dismiss values are passed here, so no new callback lambdas are written for
     * the preview.
     */
    internal val allFilterLayoutPreview: @Composable () -> Unit = {
        HotelSearchAllFilterLayout(
            baseHotelCatalog = HotelFacilitiesCatalog(),
            baseRoomCatalog = RoomFacilitiesCatalog(),
            uiState = HotelSearchAllFilterUiState(),
            onApply = HotelSearchAllFilterNoOpApply,
            onDismiss = HotelSearchAllFilterNoOpDismiss,
        )
    }
}
