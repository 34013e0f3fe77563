package com.talterio.android.hktvmall.ui.fragments.hotel.search

import com.talterio.android.hktvmall.bg.hotel.model.HotelBrief
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelItemUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.toUiState

/**
 * Maps one fetched brief to its list state, marking saved status from the saved codes captured
 * when the paging flow was built.
 */
internal class HotelSearchItemStateMapper(
    private val params: HotelSearchParams,
    private val initialSaved: Set<String>,
) : suspend (HotelBrief) -> HotelItemUiState {
    override suspend fun invoke(brief: HotelBrief): HotelItemUiState =
        brief.toUiState(params.dates, initialSaved)
}
