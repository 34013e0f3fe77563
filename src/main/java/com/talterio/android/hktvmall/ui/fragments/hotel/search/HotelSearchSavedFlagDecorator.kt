package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.paging.PagingData
import androidx.paging.map
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelItemUiState

internal class HotelSearchSavedFlagDecorator :
    suspend (PagingData<HotelItemUiState>, Set<String>) -> PagingData<HotelItemUiState> {
    override suspend fun invoke(
        pagingData: PagingData<HotelItemUiState>,
        currentSaved: Set<String>,
    ): PagingData<HotelItemUiState> {
        // Mark each hotel as saved when its code is in the current saved set
        return pagingData.map { state ->
            val hotelItem = state.hotelItem
            // A null hotel code is looked up as null, so it counts as saved only if the set holds
            // null; the saved flag is recomputed on each new saved set.
            state.copy(isSave = currentSaved.contains(hotelItem?.hotelCode))
        }
    }
}
